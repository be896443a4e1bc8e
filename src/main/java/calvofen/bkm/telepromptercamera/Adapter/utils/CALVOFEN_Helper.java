package calvofen.bkm.telepromptercamera.Adapter.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.widget.TextView;

import calvofen.bkm.telepromptercamera.R;

import java.io.File;

/**
 * Reads the prompter settings that the camera screen's seek bars store in the default
 * preferences.
 */
public class CALVOFEN_Helper {

    // The stored scroll speed, in pixels per 100 ms step. 2 until the speed bar is moved.
    public static int getScrollSpeed(Context context) {
        return prefs(context).getInt(context.getString(R.string.speed_key), 2);
    }

    // The stored text size, in sp.
    public static void setTextSize(Context context, TextView textView) {
        // 30 sp until the size bar is moved.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, prefs(context).getInt(context.getString(R.string.size_key), 30));
    }

    // The stored extra space between lines, in pixels.
    public static void setLineHeight(Context context, TextView textView) {
        // The stored value is added to each line's height. Multiplier 1 keeps the normal spacing.
        textView.setLineSpacing(prefs(context).getInt(context.getString(R.string.space_key), 0), 1f);
    }

    // Deletes a file, or a folder with everything in it.
    public static void deleteDirectory(Context context, File file) {
        // listFiles() gives null for a plain file, which goes straight to delete().
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                // Children go first, as a folder is only removed once empty.
                deleteDirectory(context, child);
            }
        }
        file.delete();
    }

    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }
}
