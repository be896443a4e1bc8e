/*
 * Full-screen screen that plays the video at saved_video_path as soon as it is ready. It offers
 * back, a share chooser for that file, and delete. Delete removes the file and leaves the screen
 * at once. The path must be set by whichever screen starts this one.
 */
package calvofen.bkm.telepromptercamera.Adapter;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import calvofen.bkm.telepromptercamera.Adapter.ConstantValues.CALVOFEN_Constants;
import calvofen.bkm.telepromptercamera.Adapter.utils.CALVOFEN_Helper;
import calvofen.bkm.telepromptercamera.R;

import java.io.File;

/**
 * Opened after a save: plays the saved video (saved_video_path) and shares or deletes it.
 */
public class CALVOFEN_Share_Delete extends AppCompatActivity {
    Context mContext;
    ImageView back, share, delete;
    VideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the status bar. The next line keeps the display awake while the video plays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.calvofen_activity_share_delete);
        mContext = this;

        init();
        clicks();
    }

    private void init() {
        back = findViewById(R.id.back);
        share = findViewById(R.id.share);
        delete = findViewById(R.id.delete);
        videoView = findViewById(R.id.videoView);

        // The stored path is a plain file path, parsed directly as the video's Uri.
        videoView.setVideoURI(Uri.parse(CALVOFEN_Constants.saved_video_path));
        // Playback starts by itself once the player is prepared. Calling start earlier could run
        // before the video is loaded.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            public void onPrepared(MediaPlayer mp) {
                videoView.start();
            }
        });
    }

    private void clicks() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pauses first so the video does not keep playing behind the chooser.
                videoView.pause();
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                // The wildcard type lets any app that accepts a stream appear in the chooser.
                sendIntent.setType("*/*");
                sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file:///" + CALVOFEN_Constants.saved_video_path));
                startActivity(Intent.createChooser(sendIntent, "Share File"));
            }
        });

        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For a single file, listFiles gives null, so the helper deletes just that file.
                CALVOFEN_Helper.deleteDirectory(mContext, new File(CALVOFEN_Constants.saved_video_path));
                // Leaves right after deleting, since the screen no longer has a video to show.
                onBackPressed();
            }
        });
    }
}
