package calvofen.bkm.telepromptercamera.Adapter.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import java.io.File;

public class CALVOFEN_ShareHelper {
    public static final String WHATSAPP = "com.whatsapp";
    public static final String FACEBOOK = "com.facebook.katana";
    public static final String INSTAGRAM = "com.instagram.android";

    // Sends the video straight to one app, or tells the user that app is not installed. A bare
    // path is sent as a file Uri.
    public static void shareVideo(Context context, Uri uri, String app) {
        if (uri.getScheme() == null) {
            uri = Uri.fromFile(new File(uri.getPath()));
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("video/*");
        // Limits the send to the one app package.
        intent.setPackage(app);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // Null when no activity in that package accepts the send.
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            Toast.makeText(context, "App is not installed", Toast.LENGTH_SHORT).show();
            return;
        }
        context.startActivity(intent);
    }
}
