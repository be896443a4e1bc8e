/*
 * Robolectric tests for the camera recording screen. setUp installs two fake cameras with
 * recording profiles, grants permissions, loads a twelve-line script and waits until the camera
 * reports open. Each test drives the screen through real clicks, idling the main looper after each
 * one. Real sleeps give background work time to finish. The tests check text settings stored by
 * the seek bars, the colour picker, preview size and facing, logo placement, the name animations,
 * the recording clock and scrolling, and the order in which back closes panels.
 */
package calvofen.bkm.telepromptercamera.Adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import android.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.controls.Facing;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.time.Duration;

import calvofen.bkm.telepromptercamera.Adapter.Adapter.CALVOFEN_AnimationAdapter;
import calvofen.bkm.telepromptercamera.Adapter.ConstantValues.CALVOFEN_Constants;
import calvofen.bkm.telepromptercamera.R;

@RunWith(RobolectricTestRunner.class)
public class CALVOFEN_CameraRecordActivityTest {
    private CALVOFEN_CameraRecordActivity activity;

    @Before
    public void setUp() {
        // Granted up front so the camera opens without a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // Camera 0 faces back and camera 1 front. Each gets low, high and 480p profiles, so the
        // camera library finds a device and a recording profile.
        for (int id = 0; id < 2; id++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = id == 0 ? Camera.CameraInfo.CAMERA_FACING_BACK : Camera.CameraInfo.CAMERA_FACING_FRONT;
            ShadowCamera.addCameraInfo(id, info);
            for (int quality : new int[]{CamcorderProfile.QUALITY_LOW, CamcorderProfile.QUALITY_HIGH, CamcorderProfile.QUALITY_480P}) {
                ShadowCamcorderProfile.addProfile(id, quality,
                        ShadowCamcorderProfile.createProfile(30, quality, 2, 10000000, 30, 640, 480, 3, 64000, 1, 44100, 5));
            }
        }
        // Twelve lines give the script enough height to scroll in the 40-pixel view used later.
        CALVOFEN_Constants.final_script = "Line one\nLine two\nLine three\nLine four\nLine five\nLine six\nLine seven\nLine eight\nLine nine\nLine ten\nLine eleven\nLine twelve";
        // Reset because the static value carries over between tests. 0 means no name animation
        // runs at start.
        CALVOFEN_Constants.anim_pos = 0;
        activity = Robolectric.setupActivity(CALVOFEN_CameraRecordActivity.class);
        CameraView camera = CALVOFEN_CameraRecordActivity.cameraView;
        // The camera opens off the main thread. Each round runs posted main-thread work and sleeps
        // 10 ms, for up to 200 rounds.
        for (int i = 0; i < 200 && !camera.isOpened(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            waitReal();
        }
        assertTrue(camera.isOpened());
    }

    /**
     * Background threads do not follow Robolectric's fake clock, so real time must pass.
     */
    private static void waitReal() {
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    private <T extends View> T view(int id) {
        return activity.findViewById(id);
    }

    private void click(int id) {
        click(view(id));
    }

    /**
     * Idling after the click runs anything the click posted to the main thread.
     */
    private void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void scriptIsShownAndTheSeekBarsApplyTheirSettings() {
        TextView text = view(R.id.textView);
        assertEquals(CALVOFEN_Constants.final_script, text.getText().toString());

        ((SeekBar) view(R.id.scroll_seek)).setProgress(7);
        ((SeekBar) view(R.id.size_seek)).setProgress(44);
        ((SeekBar) view(R.id.linespace_seek)).setProgress(12);
        // Each seek bar stores its progress under the same keys the helper reads.
        android.content.SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        assertEquals(7, prefs.getInt(activity.getString(R.string.speed_key), -1));
        assertEquals(44, prefs.getInt(activity.getString(R.string.size_key), -1));
        assertEquals(12, prefs.getInt(activity.getString(R.string.space_key), -1));
        // The scroll step follows the speed bar's progress directly.
        assertEquals(7, activity.mScrollBy);
        // The text size is in sp, so the pixel size is 44 times scaledDensity.
        assertEquals(44 * activity.getResources().getDisplayMetrics().scaledDensity, text.getTextSize(), 0.01);
        // Line spacing is applied as 12 extra pixels with a multiplier of 1.
        assertEquals(12f, text.getLineSpacingExtra(), 0.01);
    }

    @Test
    public void textColourIsSetOnOkAndKeptOnCancel() {
        TextView text = view(R.id.textView);
        int before = text.getCurrentTextColor();
        click(R.id.text_color);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Cancel must leave the text colour as it was.
        click(dialog.getButton(AlertDialog.BUTTON_NEGATIVE));
        assertEquals(before, text.getCurrentTextColor());

        click(R.id.text_color);
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        View satVal = dialog.findViewById(R.id.ambilwarna_viewSatBri);
        // Touches the top-right corner of the saturation and brightness square, full saturation at
        // full brightness. The test then expects a strong red.
        float x = satVal.getMeasuredWidth() - 1;
        satVal.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 0, 0));
        click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        int chosen = text.getCurrentTextColor();
        assertNotEquals(before, chosen);
        assertTrue(Color.red(chosen) > 200 && Color.green(chosen) < 50 && Color.blue(chosen) < 50);
        // The colour swatch shows the same colour as the text.
        assertEquals(chosen, ((ColorDrawable) view(R.id.color_iv).getBackground()).getColor());
    }

    @Test
    public void previewSizeFacingAndExposureButtons() {
        CameraView camera = CALVOFEN_CameraRecordActivity.cameraView;
        int height = activity.getResources().getDisplayMetrics().heightPixels;
        click(R.id.one_p);
        // Heights are fractions of 1920 of the screen height, so one_p on a 1920-pixel screen
        // gives 1200 and two_p gives 1600.
        assertEquals(height * 1200 / 1920, camera.getLayoutParams().height);
        click(R.id.two_p);
        assertEquals(height * 1600 / 1920, camera.getLayoutParams().height);
        click(R.id.three_p);
        assertEquals(height, camera.getLayoutParams().height);

        // The screen starts on the front camera, and each switch toggles between front and back.
        assertEquals(Facing.FRONT, camera.getFacing());
        click(R.id.switch_cam);
        assertEquals(Facing.BACK, camera.getFacing());
        click(R.id.switch_cam);
        assertEquals(Facing.FRONT, camera.getFacing());

        click(R.id.expo_btn);
        // The exposure button swaps between its pressed and normal images on each click.
        assertEquals(R.drawable.brightness_press, shadowOf(((ImageView) view(R.id.expo_btn)).getDrawable()).getCreatedFromResId());
        click(R.id.expo_btn);
        assertEquals(R.drawable.brightness, shadowOf(((ImageView) view(R.id.expo_btn)).getDrawable()).getCreatedFromResId());
    }

    /**
     * Checks that request code 10 went out with an image chooser. It returns the chooser intent so
     * receiveResult can answer it.
     */
    private Intent pickRequest() {
        org.robolectric.shadows.ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(10, request.requestCode);
        Intent target = request.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", target.getType());
        return request.intent;
    }

    @Test
    public void logoIsPickedPlacedMovedAndRemoved() {
        click(R.id.add_logo);
        Intent request = pickRequest();

        // An 8x8 blue PNG is served under a content URI, so the screen decodes a real image.
        Bitmap logo = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        logo.eraseColor(Color.BLUE);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        logo.compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri uri = Uri.parse("content://test.images/logo.png");
        shadowOf(activity.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().setData(uri));
        ImageView overlay = view(R.id.overlay_logo);
        // The logo can appear only after work off the main thread, so the test waits up to 300
        // rounds.
        for (int i = 0; i < 300 && overlay.getDrawable() == null; i++) {
            waitReal();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(overlay.getDrawable());
        int[] rules = ((RelativeLayout.LayoutParams) overlay.getLayoutParams()).getRules();
        // A new logo goes to the top-left corner, and that corner's marker is visible.
        assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.ALIGN_PARENT_TOP]);
        assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.ALIGN_PARENT_LEFT]);
        assertEquals(View.VISIBLE, view(R.id.top_iv).getVisibility());

        click(R.id.right_bottom);
        rules = ((RelativeLayout.LayoutParams) overlay.getLayoutParams()).getRules();
        assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.ALIGN_PARENT_BOTTOM]);
        assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.ALIGN_PARENT_RIGHT]);
        assertEquals(0, rules[RelativeLayout.ALIGN_PARENT_TOP]);
        // Bottom-right is stored as 3, and only that corner's marker shows.
        assertEquals(3, CALVOFEN_Constants.logo_position);
        assertEquals(View.VISIBLE, view(R.id.bottom_r_iv).getVisibility());
        assertEquals(View.INVISIBLE, view(R.id.top_iv).getVisibility());

        // While a logo is set, add_logo opens the logo panel instead of the picker.
        click(R.id.add_logo);
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertEquals(View.VISIBLE, view(R.id.logo_layout).getVisibility());

        click(R.id.remove_logo);
        // Removing sets a transparent colour as the drawable. After that, add_logo opens the
        // picker again.
        assertEquals(Color.TRANSPARENT, ((ColorDrawable) overlay.getDrawable()).getColor());
        click(R.id.add_logo);
        pickRequest();
    }

    /**
     * Scrolling and idling make the row laid out, so a holder exists for that position.
     */
    static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void animationRowsShowAndRunTheNameBlock() {
        RecyclerView list = view(R.id.anim_recycler);
        assertEquals(9, list.getAdapter().getItemCount());
        View block = view(R.id.anim_main_layout);
        TextView text1 = view(R.id.text1);
        TextView text2 = view(R.id.text2);

        // For each animation row, the texts are first pushed off their rest values. The click must
        // show the block and update selected_position. After 9 s of fake time, each text must end
        // unmoved and unrotated, at full scale and fully transparent.
        for (int row = 1; row <= 8; row++) {
            for (TextView text : new TextView[]{text1, text2}) {
                text.setTranslationX(40);
                text.setScaleX(0.3f);
                text.setAlpha(0.5f);
            }
            click(row(list, row));
            assertEquals(View.VISIBLE, block.getVisibility());
            assertEquals(row, CALVOFEN_AnimationAdapter.selected_position);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
            for (TextView text : new TextView[]{text1, text2}) {
                assertEquals(0f, text.getTranslationX(), 0.01);
                assertEquals(0f, text.getTranslationY(), 0.01);
                assertEquals(0f, text.getRotation(), 0.01);
                assertEquals(1f, text.getScaleX(), 0.01);
                assertEquals(0f, text.getAlpha(), 0.01);
            }
        }
        // Only the row clicked last, 8, stays marked.
        assertTrue(row(list, 8).findViewById(R.id.item_name).isSelected());
        assertFalse(row(list, 0).findViewById(R.id.item_name).isSelected());

        // Row 0 hides the name block and resets the selection.
        click(row(list, 0));
        assertEquals(View.GONE, block.getVisibility());
        assertEquals(0, CALVOFEN_AnimationAdapter.selected_position);
    }

    @Test
    public void recordStartsClockAndScrollingThenStopsIntoThePreview() {
        ((SeekBar) view(R.id.scroll_seek)).setProgress(5);
        // Starting at 58 s lets the clock reach 00:01:00 in two ticks, which checks the carry into
        // minutes.
        activity.seconds = 58;
        click(R.id.record_btn);
        assertEquals(View.GONE, view(R.id.add_logo).getVisibility());
        assertEquals(View.GONE, view(R.id.main_bottom).getVisibility());
        assertEquals(View.GONE, view(R.id.switch_cam).getVisibility());
        assertTrue(activity.isRecording);
        File expected = new File(Environment.getExternalStorageDirectory() + "/" + File.separator + activity.getString(R.string.app_name));
        File video = new File(CALVOFEN_Constants.saved_video_path);
        // The recording goes to a folder named after the app under external storage, named
        // "TelePrompter_" plus digits.
        assertEquals(expected.getAbsolutePath(), video.getParent());
        assertTrue(video.getName().matches("TelePrompter_\\d+\\.mp4"));

        TextView clock = view(R.id.timer);
        for (int i = 0; i < 300 && !clock.getText().toString().equals("00:01:00"); i++) {
            waitReal();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("00:01:00", clock.getText().toString());
        ScrollView scroll = view(R.id.scrollView);
        // Giving the scroll view a 40-pixel height leaves the script room to scroll.
        scroll.layout(0, 0, 320, 40);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertTrue(scroll.getScrollY() > 0);

        // Stopping must reset the clock and halt scrolling. The test also expects the stored speed
        // back at 2, the preview screen started, the "Video Saved" toast and this screen
        // finishing.
        click(R.id.record_btn);
        assertFalse(activity.isRecording);
        assertEquals("00:00:00", clock.getText().toString());
        int scrolled = scroll.getScrollY();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(scrolled, scroll.getScrollY());
        assertEquals(2, PreferenceManager.getDefaultSharedPreferences(activity).getInt(activity.getString(R.string.speed_key), -1));
        assertEquals(CALVOFEN_VideoPreviewActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Video Saved", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backDuringARecordingStopsTheClockAndScrolling() {
        // Back in the middle of a recording must freeze the clock and the scroll position.
        click(R.id.record_btn);
        TextView clock = view(R.id.timer);
        for (int i = 0; i < 300 && !clock.getText().toString().equals("00:00:01"); i++) {
            waitReal();
            shadowOf(Looper.getMainLooper()).idle();
        }
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        ScrollView scroll = view(R.id.scrollView);
        scroll.layout(0, 0, 320, 40);
        int scrolled = scroll.getScrollY();
        // 150 real waits of 10 ms, then 1 s of fake time, give any still-running timer the chance
        // to tick.
        for (int i = 0; i < 150; i++) {
            waitReal();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals("00:00:01", clock.getText().toString());
        assertEquals(scrolled, scroll.getScrollY());
    }

    @Test
    public void panelsOpenOneAtATimeAndBackClosesThemBeforeTheScreen() {
        // Opening the text panel over the quality panel leaves only the text panel visible, with
        // the bottom bar and record button hidden.
        click(R.id.vid_quality);
        click(R.id.vid_text);
        assertEquals(View.VISIBLE, view(R.id.text_layout).getVisibility());
        for (int id : new int[]{R.id.res_layout, R.id.logo_layout, R.id.anim_layout, R.id.main_bottom, R.id.record_btn}) {
            assertEquals(View.INVISIBLE, view(id).getVisibility());
        }

        // The first back closes the open panel and keeps the screen.
        activity.onBackPressed();
        assertEquals(View.INVISIBLE, view(R.id.text_layout).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.main_bottom).getVisibility());
        assertFalse(activity.isFinishing());
        click(R.id.vid_anim);
        activity.onBackPressed();
        assertEquals(View.INVISIBLE, view(R.id.anim_layout).getVisibility());
        assertFalse(activity.isFinishing());

        click(R.id.right_top);
        activity.onBackPressed();
        click(R.id.vid_text);
        assertEquals(View.VISIBLE, view(R.id.text_layout).getVisibility());
        activity.onBackPressed();

        // With the text panel closed by the previous back, this back finishes the screen.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
