/*
 * Plays a recorded video from CALVOFEN_Constants.saved_video_path and lets the user share it,
 * delete it, or pick a bundled tune to play with it and merge on save. Tune names are read from
 * the "ringtones" assets folder on a background task into list, with "No Tune" at index 0, and
 * shown in a horizontal RecyclerView whose adapter receives this activity as its
 * CALVOFEN_Tune_Interface. A picked tune is copied into a Tune folder on external storage, its
 * path goes into CALVOFEN_Constants.player_path, and one shared MediaPlayer plays it while the
 * video restarts. The seek bar writes the voice and tune mix into CALVOFEN_Constants, which the
 * save button reads to either run CALVOFEN_CreateVideoAudio or go straight to
 * CALVOFEN_Share_Delete. An interstitial ad is loaded at start and shown before some exits when it
 * is ready.
 */
package calvofen.bkm.telepromptercamera.Adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

import calvofen.bkm.telepromptercamera.Adapter.Adapter.CALVOFEN_Audio_adapter;
import calvofen.bkm.telepromptercamera.Adapter.ConstantValues.CALVOFEN_Constants;
import calvofen.bkm.telepromptercamera.Adapter.Interface.CALVOFEN_Tune_Interface;
import calvofen.bkm.telepromptercamera.Adapter.utils.CALVOFEN_CreateVideoAudio;
import calvofen.bkm.telepromptercamera.Adapter.utils.CALVOFEN_Helper;
import calvofen.bkm.telepromptercamera.Adapter.utils.CALVOFEN_ShareHelper;
import calvofen.bkm.telepromptercamera.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;

public class CALVOFEN_VideoPreviewActivity extends AppCompatActivity implements CALVOFEN_Tune_Interface {
    CALVOFEN_Audio_adapter adapter;

    Context mContext;

    /**
     * play toggles playback, btn_audio shows or hides the tune panel, and share and delete act on
     * the saved video file.
     */
    ImageView back, share, delete, play, btn_audio;
    VideoView videoView;

    // Media Player used for preview, before audios are merged
    MediaPlayer audio_mediaPlayer;

    AssetManager assetFiles;
    RecyclerView audio_recy;

    /**
     * Hold the streams of the most recent tune copy made in onTuneClick; copyAssetFiles closes
     * them once the copy ends.
     */
    InputStream in = null;
    OutputStream out = null;

    String root;

    /**
     * Tune file names from assets, shifted by one so that index 0 is "No Tune"; indexes match
     * adapter positions.
     */
    ArrayList<String> list;

    /**
     * Set in resize from the display metrics and used as the base for every scaled size.
     */
    int screenWidth, screenHeight;

    Button whts_share, face_share, insta_share;
    TextView start_tv, end_tv, title_text;
    RelativeLayout main_relative;
    LinearLayout audio_layout, top_bar;

    SeekBar vol_seek;
    ImageView save;

    public static int ShowAds;

    public InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.calvofen_activity_video_preview);
        // Set here on every creation; the shown code does not read it again.
        ShowAds = 1;
        mContext = this;
        // Ad loading starts before the views are built so it has the most time to finish before an
        // exit needs it.
        loadInterstitial();

        assetFiles = this.getAssets();

        // init must run first: resize and clicks both use the views it looks up.
        init();
        resize();
        clicks();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                m.invoke(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Scales each control from a 1080 by 1920 reference layout to the real screen. For example, on
     * a 720 by 1280 screen the top bar is 150 * 1280 / 1920 = 100 px high, and the back icon is 55
     * * 720 / 1080 = 36 px square.
     */
    private void resize() {

        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;

        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (screenHeight * 150) / 1920);
        top_bar.setLayoutParams(param);

        // Icon sizes use the width for both sides, so they stay square whatever the aspect ratio.
        LinearLayout.LayoutParams param_back = new LinearLayout.LayoutParams((screenWidth * 55) / 1080, (screenWidth * 55) / 1080);
        back.setLayoutParams(param_back);

        LinearLayout.LayoutParams param_save = new LinearLayout.LayoutParams((screenWidth * 60) / 1080, (screenWidth * 60) / 1080);
        save.setLayoutParams(param_save);


        // Preview area is 890/1080 of the width by 1092/1920 of the height; on a 1080 by 1920
        // screen that is 890 by 1092 px.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
            LinearLayout.LayoutParams param_preview = new LinearLayout.LayoutParams((screenWidth * 890) / 1080, (screenHeight * 1092) / 1920);
            main_relative.setLayoutParams(param_preview);
        } else {
            LinearLayout.LayoutParams param_preview = new LinearLayout.LayoutParams((screenWidth * 890) / 1080, (screenHeight * 1092) / 1920);
            main_relative.setLayoutParams(param_preview);
        }


        LinearLayout.LayoutParams param_button = new LinearLayout.LayoutParams((screenWidth * 374) / 1080, (screenHeight * 108) / 1920);
        play.setLayoutParams(param_button);
        btn_audio.setLayoutParams(param_button);


        LinearLayout.LayoutParams param_icon = new LinearLayout.LayoutParams((screenWidth * 104) / 1080, (screenWidth * 104) / 1080);

        share.setLayoutParams(param_icon);
        delete.setLayoutParams(param_icon);


        // On Android N exactly, the tune panel is 370/1920 of the screen height, and on every
        // other version it is 337/1920.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
            LinearLayout.LayoutParams param_audio = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (screenHeight * 370) / 1920);
            audio_layout.setLayoutParams(param_audio);
        } else {
            LinearLayout.LayoutParams param_audio = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (screenHeight * 337) / 1920);
            audio_layout.setLayoutParams(param_audio);
        }
    }

    /**
     * Attaches every button and seek bar listener; views must already be looked up by init.
     */
    private void clicks() {

        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Playback is halted before the chooser opens, so neither the video nor the tune
                // keeps playing behind the other app.
                if (videoView.isPlaying()) {
                    videoView.pause();
                }
                if (audio_mediaPlayer != null) {
                    if (audio_mediaPlayer.isPlaying()) {
                        audio_mediaPlayer.stop();
                        audio_mediaPlayer.reset();
                    }
                }

                // The wildcard type lets any app that accepts a stream offer itself in the
                // chooser, along with the store link text.
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("*/*");
                sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file:///" + CALVOFEN_Constants.saved_video_path));
                sendIntent.putExtra(Intent.EXTRA_TEXT, "Hey check out my app at: https://play.google.com/store/apps/details?id=" + getPackageName());
                startActivity(Intent.createChooser(sendIntent, "Share File"));

            }
        });

        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The saved video is removed through the helper, and the screen then closes
                // through onBackPressed, so the same ad and camera handling apply.
                File fdelete = new File(CALVOFEN_Constants.saved_video_path);
                CALVOFEN_Helper.deleteDirectory(mContext, fdelete);
                onBackPressed();
            }
        });

        play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Stopping releases the video, so the else branch sets the URI again before each
                // new start and playback restarts from the beginning.
                if (videoView.isPlaying()) {
                    videoView.stopPlayback();

                    if (audio_mediaPlayer != null) {
                        if (audio_mediaPlayer.isPlaying()) {
                            audio_mediaPlayer.stop();
                            audio_mediaPlayer.reset();
                        }
                    }

                    play.setImageResource(R.drawable.vid_pause_unpressed);
                } else {
                    videoView.setVideoURI(Uri.parse(CALVOFEN_Constants.saved_video_path));
                    videoView.start();
                    play.setImageResource(R.drawable.play_vid_state_pressed);

                    try {
                        // Starts the chosen tune alongside the video. With no tune chosen this
                        // throws and only the video plays.
                        audio_mediaPlayer.reset();
                        audio_mediaPlayer.setDataSource(CALVOFEN_Constants.player_path);

                        audio_mediaPlayer.prepare();
                        audio_mediaPlayer.start();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        whts_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The three share buttons pass the same saved video and differ only in the target
                // constant handed to CALVOFEN_ShareHelper.
                CALVOFEN_ShareHelper.shareVideo(mContext, Uri.parse(CALVOFEN_Constants.saved_video_path), CALVOFEN_ShareHelper.WHATSAPP);
            }
        });

        face_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                CALVOFEN_ShareHelper.shareVideo(mContext, Uri.parse(CALVOFEN_Constants.saved_video_path), CALVOFEN_ShareHelper.FACEBOOK);

            }
        });

        insta_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                CALVOFEN_ShareHelper.shareVideo(mContext, Uri.parse(CALVOFEN_Constants.saved_video_path), CALVOFEN_ShareHelper.INSTAGRAM);

            }
        });

        btn_audio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Toggles the tune panel. Any state other than INVISIBLE, including GONE, becomes
                // INVISIBLE on a tap.
                if (audio_layout.getVisibility() == View.INVISIBLE) {
                    audio_layout.setVisibility(View.VISIBLE);
                } else {
                    audio_layout.setVisibility(View.INVISIBLE);
                }
            }
        });

        vol_seek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                end_tv.setText("My Audio " + progress + "%");
                start_tv.setText("My Voice " + (100 - progress) + "%");
                CALVOFEN_Constants.audio_progress = 100 - progress;
                CALVOFEN_Constants.audio_ratio = progress;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An empty player_path means no tune is chosen; row 0 and restartVideoWithoutTune
                // both set it this way.
                if(CALVOFEN_Constants.player_path.equalsIgnoreCase("")){
                    Toast.makeText(mContext, "Nothing To Save", Toast.LENGTH_SHORT).show();
                }else {

                    if (videoView.isPlaying()) {
                        videoView.stopPlayback();
                    }
                    if (audio_mediaPlayer != null) {
                        if (audio_mediaPlayer.isPlaying()) {
                            audio_mediaPlayer.stop();
                            audio_mediaPlayer.reset();
                        }
                    }

                    // With progress p from the seek bar, audio_ratio is p and audio_progress is
                    // 100 - p. If p is 0 to 4, the tune is almost silent, so no merge runs: the
                    // mix values are reset, the tune is dropped, from_activity becomes 2, and the
                    // share screen opens after the ad. If p is 5 to 49, audio_ratio becomes the
                    // voice share before merging; for p = 30 it becomes 70. If p is 50 or more,
                    // the merge runs with audio_ratio p.
                    if (CALVOFEN_Constants.audio_ratio < 50) {
                        if (CALVOFEN_Constants.audio_progress > 95) {
                            CALVOFEN_Constants.audio_progress = 100;
                            CALVOFEN_Constants.audio_ratio = CALVOFEN_Constants.audio_progress;
                            CALVOFEN_Constants.from_activity = 2;
                            CALVOFEN_Constants.player_path = "";
                            CALVOFEN_Constants.audio_ratio = 50;

                            if (interstitialAd.isLoaded()) {
                                // The share screen opens only after the ad is closed. If no ad is
                                // loaded yet, it opens at once.
                                interstitialAd.setAdListener(new AdListener(){
                                    @Override
                                    public void onAdClosed() {
                                        Intent intent = new Intent(mContext, CALVOFEN_Share_Delete.class);
                                        mContext.startActivity(intent);
                                        finish();
                                    }
                                });
                                interstitialAd.show();
                            } else {
                                Intent intent = new Intent(mContext, CALVOFEN_Share_Delete.class);
                                mContext.startActivity(intent);
                                finish();
                            }

                        } else {
                            CALVOFEN_Constants.audio_ratio = CALVOFEN_Constants.audio_progress;
                            new CALVOFEN_CreateVideoAudio(mContext).execute();
                        }
                    } else {
                        new CALVOFEN_CreateVideoAudio(mContext).execute();
                    }
                }

            }
        });
    }

    /**
     * Looks up the views, creates the tune player, prepares the Tune folder, starts the video, and
     * starts loading the tune list in the background.
     */
    private void init() {

        main_relative = findViewById(R.id.main_relative);
        back = findViewById(R.id.back);

        title_text = findViewById(R.id.title_text);
        top_bar = findViewById(R.id.top_bar);


        videoView = findViewById(R.id.videoView);
        share = findViewById(R.id.share);
        delete = findViewById(R.id.delete);
        play = findViewById(R.id.play);
        whts_share = findViewById(R.id.whts_share);
        face_share = findViewById(R.id.face_share);
        insta_share = findViewById(R.id.insta_share);
        btn_audio = findViewById(R.id.btn_audio);
        audio_recy = findViewById(R.id.audio_recy);
        audio_recy.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        audio_mediaPlayer = new MediaPlayer();

        start_tv = findViewById(R.id.start_tv);
        end_tv = findViewById(R.id.end_tv);
        vol_seek = findViewById(R.id.vol_seek);
        save = findViewById(R.id.save);
        audio_layout = findViewById(R.id.audio_layout);


        // Resets the adapter's static selection so that a fresh screen highlights "No Tune" rather
        // than the tune from a previous visit.
        CALVOFEN_Audio_adapter.selected_position = 0;
        // The Tune folder under external storage holds the one copied tune that the player and the
        // merge read by path.
        root = Environment.getExternalStorageDirectory().toString();
        tuneDir = new File(root + "/Tune");
        tuneDir.mkdirs();


        videoView.setVideoURI(Uri.parse(CALVOFEN_Constants.saved_video_path));
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            // Play the video once it is prepared
            public void onPrepared(MediaPlayer mp) {
                videoView.start();
            }
        });

        // Returning false lets the VideoView handle the error in its default way after it is
        // logged.
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                Log.e("AAA", "onError: " + what);
                return false;
            }
        });
        // The tune list is filled off the main thread; the adapter, and so any tune click, exists
        // only after this task's onPostExecute.
        new setring().execute();


        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onTuneClick(int position) {

        CALVOFEN_Audio_adapter.selected_position = position;

        // Row 0 means no tune. The chosen tune is cleared, so save has nothing to merge. The tune
        // stops and the video restarts only if a tune was playing at that moment.
        if (position == 0) {
            CALVOFEN_Constants.player_path = "";

            if (audio_mediaPlayer != null) {
                if (audio_mediaPlayer.isPlaying()) {
                    audio_mediaPlayer.stop();
                    audio_mediaPlayer.reset();
                    restartVideoWithoutTune();
                }
            }

        } else {

            // The player is reset even when not playing, as the previous tune may have finished
            // by itself.
            if (audio_mediaPlayer != null) {
                if (audio_mediaPlayer.isPlaying()) {
                    audio_mediaPlayer.stop();
                }
                audio_mediaPlayer.reset();
            }

            // The whole folder is deleted and made again, so only the newly picked tune's copy
            // stays on storage.
            if (tuneDir.exists()) {
                deleteFolder(tuneDir);
            }
            tuneDir.mkdir();

            try {
                in = assetFiles.open("ringtones/" + list.get(position));
                out = new FileOutputStream(Environment.getExternalStorageDirectory() + "/Tune/" + list.get(position));

                copyAssetFiles(in, out);

            } catch (IOException e) {
                e.printStackTrace();
            }

            // player_path is set even if the copy above failed; in that case the prepare below
            // throws and the error is only printed.
            CALVOFEN_Constants.player_path = Environment.getExternalStorageDirectory() + "/Tune/" + list.get(position);
            // The video is restarted before the tune starts, so both play from their beginnings at
            // about the same time.
            restartVideoWithTune();
            try {
                audio_mediaPlayer.setDataSource(CALVOFEN_Constants.player_path);

                audio_mediaPlayer.prepare();
                audio_mediaPlayer.start();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        adapter.notifyDataSetChanged();

    }

    /**
     * Deletes dir depth first, removing files and nested folders before the folder itself. Deletes
     * that fail are only logged. Any exception, for example a null listing, is swallowed, and dir
     * is then left in place.
     */
    public static void deleteFolder(File dir) {
        try {
            if (dir.isDirectory()) {
                String[] children = dir.list();
                for (int i = 0; i < children.length; i++) {
                    File f = new File(dir, children[i]);
                    if (f.isDirectory()) {
                        Log.d("DeleteRecursive", "Recursive Call" + f.getPath());
                        deleteFolder(f);
                    } else {
                        Log.d("DeleteRecursive", "Delete File" + f.getPath());

                        boolean deleted = f.delete();
                        if (!deleted) {
                            Log.d("DeleteRecursive", "DELETE FAIL");
                        }
                    }
                }
            }
            dir.delete();
        } catch (Exception e) {
        }
    }

    /**
     * Copies an input stream into an output stream and closes both
     **/
    public static void copyAssetFiles(InputStream in, OutputStream out) {
        try {
            // Copies in 1 KB chunks until read returns -1 at end of stream; only the count
            // actually read is written each time.
            byte[] buffer = new byte[1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            out.flush();

        } catch (IOException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Both streams are closed here, whether the copy finished or failed part way.
            try {
                in.close();
                out.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Folder for the copied tune, made in init and emptied and made again on each tune pick.
     */
    File tuneDir;

    /**
     * Returns the asset names under folder in the order AssetManager lists them, or null if
     * listing throws. The initial empty list is replaced on both paths.
     */
    public ArrayList<String> getAssetFolderFiles(Context context, String folder) {

        ArrayList<String> strings = new ArrayList<String>();

        try {
            String[] files = context.getAssets().list(folder);
            strings = new ArrayList<String>(Arrays.asList(files));
        } catch (Exception e) {
            strings = null;
        }
        return strings;
    }

    /**
     * Reloads the video from the start and plays it once prepared. The completion listener set
     * here replaces any earlier one and, when the video ends, stops the tune and clears
     * player_path, so a later save reports nothing to save.
     */
    public void restartVideoWithoutTune() {

        videoView.stopPlayback();
        videoView.setVideoURI(Uri.parse(CALVOFEN_Constants.saved_video_path));
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            // Play the video once it is prepared
            public void onPrepared(MediaPlayer mp) {
                mp.start();
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {


                videoView.stopPlayback();

                if (audio_mediaPlayer != null) {
                    if (audio_mediaPlayer.isPlaying()) {
                        audio_mediaPlayer.stop();
                        audio_mediaPlayer.reset();
                    }
                }

                CALVOFEN_Constants.player_path = "";

            }
        });
    }

    /**
     * Same as restartVideoWithoutTune, but player_path is kept on completion, so the chosen tune
     * can still be saved.
     */
    public void restartVideoWithTune() {

        videoView.stopPlayback();
        videoView.setVideoURI(Uri.parse(CALVOFEN_Constants.saved_video_path));
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            // Play the video once it is prepared
            public void onPrepared(MediaPlayer mp) {
                mp.start();
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {


                videoView.stopPlayback();

                if (audio_mediaPlayer != null) {
                    if (audio_mediaPlayer.isPlaying()) {
                        audio_mediaPlayer.stop();
                        audio_mediaPlayer.reset();
                    }
                }

            }
        });
    }

    /**
     * Exits by caller: from_activity 0 closes the static camera view of
     * CALVOFEN_CameraRecordActivity and finishes after the ad, or at once if no ad is loaded.
     * Values 1 and 2 finish at once, and any other value does not finish. In every case the tune
     * is then stopped.
     */
    @Override
    public void onBackPressed() {
        videoView.pause();

        if (CALVOFEN_Constants.from_activity == 0) {
            CALVOFEN_CameraRecordActivity.cameraView.close();

            if (interstitialAd.isLoaded()) {
                interstitialAd.setAdListener(new AdListener(){
                    @Override
                    public void onAdClosed() {
                        finish();
                    }
                });
                interstitialAd.show();
            } else {
                finish();
            }
        } else if (CALVOFEN_Constants.from_activity == 1) {
            finish();
        } else if (CALVOFEN_Constants.from_activity == 2) {
            finish();
        }
        if (audio_mediaPlayer.isPlaying()) {
            audio_mediaPlayer.stop();
            audio_mediaPlayer.reset();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The tune player is released with the screen.
        audio_mediaPlayer.release();
    }

    /**
     * Runs once from init. doInBackground fills list on a worker thread, and onPostExecute builds
     * and attaches the adapter on the main thread.
     */
    public class setring extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {

            // The names are kept in list. onTuneClick later indexes it with the adapter position,
            // so row 0, "no tune", takes its own place before the tunes.
            list = getAssetFolderFiles(mContext, "ringtones");
            list.add(0, "No Tune");

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The activity is passed as the tune callback, so adapter rows lead to onTuneClick
            // with their position.
            adapter = new CALVOFEN_Audio_adapter(mContext, list, CALVOFEN_VideoPreviewActivity.this);
            audio_recy.setAdapter(adapter);
        }
    }

    /**
     * Builds the interstitial for this screen's ad unit and starts loading it with the request
     * built by ConsentSDK. Callers check isLoaded, so an exit before loading finishes skips the
     * ad.
     */
    public void loadInterstitial() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.admob_fullscreen_PreviewActivity_id));
        interstitialAd.loadAd(ConsentSDK.getAdRequest(this));
    }
}
