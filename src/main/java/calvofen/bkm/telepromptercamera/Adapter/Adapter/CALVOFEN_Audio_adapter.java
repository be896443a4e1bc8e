/*
 * Lists the tune names from the given list and forwards a tapped row's index to the tune listener.
 * It reuses the animation adapter's row holder and layout. The static selected_position marks the
 * chosen row when rows are bound.
 */
package calvofen.bkm.telepromptercamera.Adapter.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import calvofen.bkm.telepromptercamera.Adapter.Interface.CALVOFEN_Tune_Interface;
import calvofen.bkm.telepromptercamera.R;

import java.util.ArrayList;

/**
 * The tune names, row 0 being "no tune". The chosen row (selected_position) is marked.
 */
public class CALVOFEN_Audio_adapter extends RecyclerView.Adapter<CALVOFEN_AnimationAdapter.ViewHolder> {
    /**
     * Separate from the animation adapter's field of the same name. It is only read here, so the
     * click handler has to set it and refresh the rows.
     */
    public static int selected_position = 0;
    Context mContext;
    /**
     * Kept by reference, not copied. Row n shows list.get(n), and the row count follows the list's
     * size at each call.
     */
    ArrayList<String> list;
    CALVOFEN_Tune_Interface tune_interface;

    public CALVOFEN_Audio_adapter(Context mContext, ArrayList<String> list, CALVOFEN_Tune_Interface tune_interface) {
        this.mContext = mContext;
        this.list = list;
        this.tune_interface = tune_interface;
    }

    @NonNull
    @Override
    public CALVOFEN_AnimationAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Reuses the animation adapter's ViewHolder, so the row layout must keep its item_name
        // view.
        return new CALVOFEN_AnimationAdapter.ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.calvofen_item_row, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull CALVOFEN_AnimationAdapter.ViewHolder holder, final int position) {
        holder.item_name.setText(list.get(position));
        holder.item_name.setSelected(position == selected_position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the index is reported. The receiver has to map it back to a tune itself.
                tune_interface.onTuneClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // An empty list shows no rows.
        return list.size();
    }
}
