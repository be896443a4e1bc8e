/*
 * Robolectric tests for the preview screen that plays a recorded take, lets the user pick a
 * bundled tune, sets the voice and tune mix, and saves, shares or deletes the video. setUp writes
 * a small file at the take path, points saved_video_path at it, makes AsyncTask work run inline,
 * gives every media source a 4000 ms duration, then creates the screen and drains the main looper.
 * The helpers click a view and then idle the looper, so posted work finishes before any assertion.
 * The merge test registers fake extractor tracks and checks the written file, sample by sample,
 * against a weighted sum of voice and tune.
 */
package calvofen.bkm.telepromptercamera.Adapter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaFormat;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.otaliastudios.cameraview.CameraView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

import calvofen.bkm.telepromptercamera.Adapter.Adapter.CALVOFEN_Audio_adapter;
import calvofen.bkm.telepromptercamera.Adapter.ConstantValues.CALVOFEN_Constants;
import calvofen.bkm.telepromptercamera.R;

@RunWith(RobolectricTestRunner.class)
public class CALVOFEN_VideoPreviewActivityTest {
    private File take;
    private CALVOFEN_VideoPreviewActivity activity;

    @Before
    public void setUp() throws IOException {
        // Runnable::run makes AsyncTask background work run at once on the calling thread, so copy
        // and save results can be seen right after a click and an idle.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Every data source reports a 4000 ms duration; the tune test lowers this to 1000 ms.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(4000, 0));
        take = new File(Environment.getExternalStorageDirectory(), "TelePrompter Camera/TelePrompter_1.mp4");
        take.getParentFile().mkdirs();
        // The content does not matter here: tests check only the path, whether the file exists,
        // and the extractor tracks registered against that path.
        Files.write(take.toPath(), new byte[]{1, 2, 3});
        CALVOFEN_Constants.saved_video_path = take.getAbsolutePath();
        // An empty player_path means no tune is picked, which is the state the first save test
        // expects to yield "Nothing To Save".
        CALVOFEN_Constants.player_path = "";
        CALVOFEN_Constants.from_activity = 0;
        activity = Robolectric.setupActivity(CALVOFEN_VideoPreviewActivity.class);
        // Runs work posted during creation, such as loading the video, before each test starts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private <T extends View> T view(int id) {
        return activity.findViewById(id);
    }

    private void click(int id) {
        view(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the resource id the drawable was made from, so the play icon's state can be compared
     * by resource.
     */
    private int imageOf(int id) {
        return shadowOf(((ImageView) view(id)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Reuses the row lookup from the camera test to click the view at that adapter position.
     * Position 0 is the extra row placed before the tunes.
     */
    private void pickTune(int row) {
        CALVOFEN_CameraRecordActivityTest.row(view(R.id.audio_recy), row).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String startedActivity() {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void playStopsAndRestartsTheTake() {
        VideoView video = view(R.id.videoView);
        assertEquals(take.getAbsolutePath(), shadowOf(video).getVideoURIString());
        click(R.id.play);
        assertTrue(video.isPlaying());
        assertEquals(R.drawable.play_vid_state_pressed, imageOf(R.id.play));
        click(R.id.play);
        assertFalse(video.isPlaying());
        assertEquals(R.drawable.vid_pause_unpressed, imageOf(R.id.play));
    }

    @Test
    public void everyBundledTuneCanBePickedAndRowZeroStopsIt() throws IOException {
        // The adapter has one more row than the asset folder has tunes, and tune n sits at row n.
        String[] tunes = activity.getAssets().list("ringtones");
        RecyclerView list = view(R.id.audio_recy);
        assertEquals(tunes.length + 1, list.getAdapter().getItemCount());
        // At 1000 ms, idling for 2 seconds lets each picked tune play to its end.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        for (int row = 1; row <= tunes.length; row++) {
            pickTune(row);
            // Picking a tune is expected to copy its asset byte for byte into a Tune folder on
            // external storage and store that copy's path in player_path.
            File copy = new File(Environment.getExternalStorageDirectory() + "/Tune/" + tunes[row - 1]);
            assertEquals(copy.getAbsolutePath(), CALVOFEN_Constants.player_path);
            try (InputStream asset = activity.getAssets().open("ringtones/" + tunes[row - 1])) {
                assertArrayEquals(asset.readAllBytes(), Files.readAllBytes(copy.toPath()));
            }
            // The folder holds exactly one file after each pick, so picking a new tune leaves no
            // earlier copy behind.
            assertEquals(1, copy.getParentFile().list().length);
            assertTrue(activity.audio_mediaPlayer.isPlaying());
            assertEquals(row, CALVOFEN_Audio_adapter.selected_position);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            assertFalse(activity.audio_mediaPlayer.isPlaying());
        }
        // Play is expected to start the picked tune again, and row 0 then stops it and clears the
        // selection.
        click(R.id.play);
        assertTrue(activity.audio_mediaPlayer.isPlaying());
        pickTune(0);
        assertFalse(activity.audio_mediaPlayer.isPlaying());
        assertEquals(0, CALVOFEN_Audio_adapter.selected_position);
    }

    @Test
    public void mixBarSetsTheTwoShares() {
        ((SeekBar) view(R.id.vol_seek)).setProgress(30);
        // Progress 30 gives the tune 30% and the voice 100 - 30 = 70%. audio_progress holds the
        // voice share and audio_ratio holds the tune share.
        assertEquals("My Voice 70%", ((TextView) view(R.id.start_tv)).getText().toString());
        assertEquals("My Audio 30%", ((TextView) view(R.id.end_tv)).getText().toString());
        assertEquals(70, CALVOFEN_Constants.audio_progress);
        assertEquals(30, CALVOFEN_Constants.audio_ratio);
    }

    @Test
    public void saveWithoutATuneOrWithAlmostOnlyVoiceMergesNothing() {
        click(R.id.save);
        assertEquals("Nothing To Save", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        // Picking a tune and then row 0 clears the choice, so save again starts nothing.
        pickTune(1);
        pickTune(0);
        click(R.id.save);
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        pickTune(1);
        ((SeekBar) view(R.id.vol_seek)).setProgress(3);
        click(R.id.save);
        assertEquals(CALVOFEN_Share_Delete.class.getName(), startedActivity());
        assertEquals(take.getAbsolutePath(), CALVOFEN_Constants.saved_video_path);
        assertEquals("", CALVOFEN_Constants.player_path);
        assertEquals(2, CALVOFEN_Constants.from_activity);
        assertEquals(50, CALVOFEN_Constants.audio_ratio);
        assertTrue(activity.isFinishing());
    }

    /**
     * Packs 16-bit samples little-endian into the raw PCM bytes that the fake extractor tracks
     * serve.
     */
    private static byte[] pcm(short... samples) {
        ByteBuffer bytes = ByteBuffer.allocate(samples.length * 2).order(ByteOrder.LITTLE_ENDIAN);
        bytes.asShortBuffer().put(samples);
        return bytes.array();
    }

    @Test
    public void saveMixesTheTuneIntoANewVideo() throws IOException {
        pickTune(1);
        // Mono voice at 44100 Hz. Even samples are 20000 and odd samples are -12000 + i, so a mix
        // taken from the wrong sample would show up.
        short[] voice = new short[3000];
        for (int i = 0; i < voice.length; i++) {
            voice[i] = (short) (i % 2 == 0 ? 20000 : -12000 + i);
        }
        // The tune: stereo at half the voice's rate, and shorter than the take.
        short[] tune = new short[1000];
        for (int i = 0; i < tune.length; i++) {
            tune[i] = (short) (i % 2 == 0 ? 30000 : -30000);
        }
        // The video track is 700 bytes of 7, which the saved file must begin with unchanged.
        byte[] videoTrack = new byte[700];
        Arrays.fill(videoTrack, (byte) 7);
        // Both take tracks are registered against the take's path, and the tune track against the
        // copied tune's path.
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(take.getAbsolutePath()),
                MediaFormat.createVideoFormat("video/avc", 640, 480), videoTrack);
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(take.getAbsolutePath()),
                MediaFormat.createAudioFormat("audio/mp4a-latm", 44100, 1), pcm(voice));
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(CALVOFEN_Constants.player_path),
                MediaFormat.createAudioFormat("audio/vorbis", 22050, 2), pcm(tune));

        ((SeekBar) view(R.id.vol_seek)).setProgress(30);
        click(R.id.save);

        assertEquals(CALVOFEN_Share_Delete.class.getName(), startedActivity());
        File saved = new File(CALVOFEN_Constants.saved_video_path);
        assertEquals(take.getParentFile(), saved.getParentFile());
        // The merged video is expected as a new TelePrompter_<digits>.mp4 in the take's folder,
        // and saved_video_path must point to it.
        assertTrue(saved.getName().matches("TelePrompter_\\d+\\.mp4"));
        assertEquals("", CALVOFEN_Constants.player_path);
        assertEquals(2, CALVOFEN_Constants.from_activity);
        assertTrue(activity.isFinishing());

        byte[] written = Files.readAllBytes(saved.toPath());
        assertArrayEquals(videoTrack, Arrays.copyOf(written, videoTrack.length));
        short[] mixed = new short[voice.length];
        // The bytes after the video track are read as little-endian 16-bit samples of the mixed
        // audio.
        ByteBuffer.wrap(written, videoTrack.length, written.length - videoTrack.length)
                .order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(mixed);
        for (int i = 0; i < voice.length; i++) {
            // Each stereo tune frame covers two voice samples, and only its left value is used.
            // For example, i = 1 uses tune[0] = 30000, and sample i = 1000 falls past the 500
            // frames so the tune adds 0. Check at i = 0: (20000·70 + 30000·30) / 100 = 23000. At i
            // = 1: (-11999·70 + 30000·30) / 100 = 60070 / 100 = 600, using int division.
            int tuneSample = i / 2 < tune.length / 2 ? tune[(i / 2) * 2] : 0;
            assertEquals("sample " + i, (voice[i] * 70 + tuneSample * 30) / 100, mixed[i]);
        }
    }

    @Test
    public void shareSendsTheTakeToTheChooserOrToOneApp() throws Exception {
        click(R.id.share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.parse("file:///" + take.getAbsolutePath()), send.getParcelableExtra(Intent.EXTRA_STREAM));

        click(R.id.whts_share);
        // With no handler app installed, the button shows a toast and starts nothing.
        assertEquals("App is not installed", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        ComponentName instagram = new ComponentName("com.instagram.android", "com.instagram.android.Share");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(instagram);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addDataType("video/*");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(instagram, filter);
        click(R.id.insta_share);
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.instagram.android", sent.getPackage());
        // This direct share uses Uri.fromFile rather than the string-built Uri the chooser uses.
        assertEquals(Uri.fromFile(take), sent.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void deleteRemovesTheTakeAndLeaves() {
        // from_activity is set to 2 before delete; the take file is expected to be removed and the
        // screen closed.
        CALVOFEN_Constants.from_activity = 2;
        click(R.id.delete);
        assertFalse(take.exists());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backFromATakeClosesTheCameraAndFinishes() {
        // A static camera view is set so the back path has one to work on, and a tune is picked so
        // back can be seen to stop the player.
        CALVOFEN_CameraRecordActivity.cameraView = new CameraView(activity);
        pickTune(1);
        click(R.id.back);
        assertFalse(activity.audio_mediaPlayer.isPlaying());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void shareScreenShowsSharesAndDeletesTheSavedVideo() {
        // The share screen reads the saved_video_path set in setUp, then plays, shares and deletes
        // that same file.
        CALVOFEN_Share_Delete screen = Robolectric.setupActivity(CALVOFEN_Share_Delete.class);
        VideoView video = screen.findViewById(R.id.videoView);
        assertEquals(take.getAbsolutePath(), shadowOf(video).getVideoURIString());
        screen.findViewById(R.id.share).performClick();
        Intent send = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.parse("file:///" + take.getAbsolutePath()), send.getParcelableExtra(Intent.EXTRA_STREAM));
        screen.findViewById(R.id.delete).performClick();
        assertFalse(take.exists());
        assertTrue(screen.isFinishing());
    }
}
