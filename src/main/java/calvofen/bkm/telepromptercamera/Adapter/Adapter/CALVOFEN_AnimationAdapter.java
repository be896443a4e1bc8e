/*
 * Lists the choices for the animated name and email block and reports a tapped row to the listener
 * given to the constructor. Row 0 is labelled "None" and every other row "Anim n". The static
 * selected_position decides which row is marked when it is bound. The adapter only reads that
 * field, so the click receiver must update it and rebind the rows for the mark to move.
 */
package calvofen.bkm.telepromptercamera.Adapter.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import calvofen.bkm.telepromptercamera.Adapter.Interface.CALVOFEN_Animation_Interface;
import calvofen.bkm.telepromptercamera.R;

/**
 * The name/email animation choices: row 0 is none, rows 1-8 the eight animations. The chosen row
 * (selected_position) is marked.
 */
public class CALVOFEN_AnimationAdapter extends RecyclerView.Adapter<CALVOFEN_AnimationAdapter.ViewHolder> {
    /**
     * Static, so it is shared by every instance and outlives the adapter. Rows read it only in
     * onBindViewHolder, so a changed value shows only after the rows are rebound.
     */
    public static int selected_position = 0;
    Context mContext;
    CALVOFEN_Animation_Interface animation_interface;

    public CALVOFEN_AnimationAdapter(Context mContext, CALVOFEN_Animation_Interface animation_interface) {
        this.mContext = mContext;
        this.animation_interface = animation_interface;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.calvofen_item_row, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // The label comes from the row index alone, for example position 3 gives "Anim 3". No list
        // backs these rows.
        holder.item_name.setText(position == 0 ? "None" : "Anim " + position);
        // Exactly one row, the one equal to selected_position, gets the selected state. If
        // selected_position is outside 0 to 8, no row is marked.
        holder.item_name.setSelected(position == selected_position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is captured when the row is bound and passed as is, so 0 means "no
                // animation" and 1 to 8 the animations.
                animation_interface.onAnimationClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Fixed at nine rows, row 0 plus eight animations. The test checks this count.
        return 9;
    }

    /**
     * Also used by the tune list adapter. Both lists inflate the same row layout with its
     * item_name text.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView item_name;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            item_name = itemView.findViewById(R.id.item_name);
        }
    }
}
