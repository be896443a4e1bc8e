package calvofen.bkm.telepromptercamera.Adapter.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

public class CALVOFEN_MyUtils {

    // Opens the image picker; the pick comes back to the activity's onActivityResult under
    // requestCode.
    public static void pickImagefromGallery(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        activity.startActivityForResult(Intent.createChooser(intent, "Select Logo"), requestCode);
    }

    // Decodes the picked image, or returns null when it cannot be read.
    public static Bitmap getBitmapfromUri(Context context, Uri uri) {
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            // decodeStream also gives null when the data is not an image.
            return BitmapFactory.decodeStream(in);
        } catch (IOException | SecurityException e) {
            e.printStackTrace();
            return null;
        }
    }
}
