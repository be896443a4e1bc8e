package calvofen.bkm.telepromptercamera.Adapter.ConstantValues;

/**
 * Values handed from one screen to the next. Each screen sets what the next one reads before it
 * starts it.
 */
public class CALVOFEN_Constants {
    // 0 opens the script editor for a new script, 1 for editing the row project_id.
    public static int from_btn = 0;
    public static int project_id = 0;
    /**
     * Title and text of the script being written or edited.
     */
    public static String title = "";
    public static String script = "";
    // The script the camera screen scrolls.
    public static String final_script = "";
    // Which screen opened the preview: 0 the camera, 2 the save path.
    public static int from_activity = 0;
    // Logo corner: 0 top-left, 1 top-right, 2 bottom-left, 3 bottom-right.
    public static int logo_position = 0;
    /**
     * The file the preview and share screens play. A save with a tune points it at the new mixed
     * file.
     */
    public static String saved_video_path = "";
    // Name/email animation: 0 none, 1-8 the animations.
    public static int anim_pos = 0;
    public static String user_name = "";
    public static String user_email = "";
    // Voice and tune shares of the mix, in percent.
    public static int audio_progress = 50;
    /**
     * Set back to 50 after a save with a tune.
     */
    public static int audio_ratio = 50;
    // The chosen tune copied to storage; "" when no tune is chosen.
    public static String player_path = "";
}
