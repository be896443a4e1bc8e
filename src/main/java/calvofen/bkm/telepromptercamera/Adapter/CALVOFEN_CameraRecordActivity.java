/*
 * Records video from a camera preview while a script scrolls over it, with a running clock, an
 * optional logo overlay and animated name and email captions. onCreate runs init (find views, read
 * preferences, set up the camera), then Resize (scale view sizes from a 1080x1920 reference), then
 * clicks (attach listeners). The record button starts the clock, the scroll loop, the caption
 * animation and a video snapshot into a timestamped file; a second press stops them, resets the
 * speed preference to 2 and opens the preview screen. Seek bars write to the default
 * SharedPreferences, and the activity listens to those writes to update scroll speed, text size
 * and line spacing. Bottom panels for size, text, animation and logo replace the main bar while
 * open, and back closes them before leaving.
 */
package calvofen.bkm.telepromptercamera.Adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.controls.Facing;
import com.otaliastudios.cameraview.controls.Flash;
import com.otaliastudios.cameraview.controls.Hdr;
import com.otaliastudios.cameraview.controls.Mode;
import com.otaliastudios.cameraview.gesture.Gesture;
import com.otaliastudios.cameraview.gesture.GestureAction;

import calvofen.bkm.telepromptercamera.Adapter.Adapter.CALVOFEN_AnimationAdapter;
import calvofen.bkm.telepromptercamera.Adapter.ConstantValues.CALVOFEN_Constants;
import calvofen.bkm.telepromptercamera.Adapter.Interface.CALVOFEN_Animation_Interface;
import calvofen.bkm.telepromptercamera.Adapter.utils.CALVOFEN_Helper;
import calvofen.bkm.telepromptercamera.Adapter.utils.CALVOFEN_MyUtils;
import calvofen.bkm.telepromptercamera.Adapter.viewanimator.CALVOFEN_ViewAnimator;
import calvofen.bkm.telepromptercamera.R;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

import yuku.ambilwarna.AmbilWarnaDialog;

/**
 * Implements the preference listener, registered in init, and the animation callback that the
 * animation adapter receives as its listener.
 */
public class CALVOFEN_CameraRecordActivity extends AppCompatActivity implements SharedPreferences.OnSharedPreferenceChangeListener, CALVOFEN_Animation_Interface {

    /**
     * Chooses the record button's branch: false means the next press starts recording, true means
     * it stops.
     */
    public boolean isRecording=false;
    ScrollView scrollView;
    SeekBar scroll_seek,size_seek,linespace_seek;
    TextView textView, timer_tv,text1,text2;
    /**
     * seconds, minutes and hour count the elapsed clock in timer_tv; textColor is the last colour
     * picked; expo_flag is 0 or 1 and selects the exposure correction.
     */
    int seconds = 0,minutes=0,hour=0,textColor =0,expo_flag=0;
    /**
     * Pixels passed to smoothScrollBy on each 100 ms tick of the scroll loop; refreshed from
     * preferences whenever the speed key changes.
     */
    public int mScrollBy;
    ImageView record_btn,switch_cam,add_logo,remove_logo,left_top,right_top,left_bottom,right_bottom,
            overlay_logo,back_recy,color_iv,overlay_iv,vid_quality,vid_text,one_p,two_p,three_p,expo_btn,vid_anim,
            none_iv,top_iv,top_r_iv,bottom_iv,bottom_r_iv;
    /**
     * One Timer is created in init and cancelled on stop or back; a cancelled java.util.Timer
     * takes no new tasks, and both paths that cancel it also finish the activity.
     */
    Timer timer;
    /**
     * Created on the main thread in init, so scrollScript runs on the UI thread where the
     * ScrollView may be touched.
     */
    Handler handler;
    LinearLayout res_layout,text_layout,text_color,anim_layout,anim_main_layout,bottom_bar,logo_layout;
    RelativeLayout main_bottom;
    View line1,line2;
    /**
     * Static, so the field belongs to the class rather than the instance; init assigns it each
     * time the activity is created.
     */
    public static CameraView cameraView;
    Context mContext;
    /**
     * The logo picked from the gallery; null means no logo, and then add_logo opens the gallery
     * instead of the logo panel.
     */
    Bitmap bitmap;
    public SharedPreferences sp;
    /**
     * One editor is reused for every preference write here; commit writes synchronously and then
     * notifies registered listeners, including this activity.
     */
    public SharedPreferences.Editor editor;

    CALVOFEN_AnimationAdapter animationAdapter;
    RecyclerView anim_recycler;
    /**
     * Holds the main caption animation chain so it can be cancelled before a new one starts or
     * when recording begins.
     */
    CALVOFEN_ViewAnimator nameAnimator;
    /**
     * Real display size in pixels, read in init; Resize and setLogoOnCamera scale reference values
     * with them.
     */
    int screenWidth, screenHeight;


    /**
     * Init must run first because Resize reads screenWidth, screenHeight and view fields that init
     * assigns, and clicks attaches listeners to those same views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Keeps the display awake during a long take, when the user may not touch the screen.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.calvofen_activity_camera_record);
        mContext = this;
        init();
        Resize();
        clicks();
    }

    /**
     * Each size is a reference value for a 1080-wide, 1920-tall screen, scaled by the real size
     * with multiplication before integer division so the ratio is not truncated to 0. On a
     * 720-wide screen the toolbar icons get 110 * 720 / 1080 = 73 px.
     */
    private void Resize() {

        // One params object is shared by the six toolbar icons, so all get the same square size.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(screenWidth * 110 / 1080,screenWidth * 110 / 1080);
        vid_quality.setLayoutParams(lp);
        expo_btn.setLayoutParams(lp);
        vid_text.setLayoutParams(lp);
        vid_anim.setLayoutParams(lp);
        add_logo.setLayoutParams(lp);
        switch_cam.setLayoutParams(lp);

        // The record button is a square of 174 reference units, centred at the bottom; on a
        // 1080x1920 screen it is 174 px with a 17 px bottom margin.
        RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(screenWidth * 174 / 1080,screenWidth * 174 / 1080);
        rl.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        rl.addRule(RelativeLayout.CENTER_HORIZONTAL);
        rl.setMargins(0,0,0,screenHeight*17/1920);
        record_btn.setLayoutParams(rl);

        // The rule is added to the params object just attached, so the bar is pinned to the bottom
        // at the next layout.
        bottom_bar.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, screenHeight * 130 / 1920));
        ((RelativeLayout.LayoutParams)bottom_bar.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        // The size panel is 203 reference units tall, pinned to the bottom like the other panels.
        res_layout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, screenHeight * 203 / 1920));
        ((RelativeLayout.LayoutParams)res_layout.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        // Width scales with screen width and height with screen height, so these buttons stretch
        // with the screen's aspect ratio rather than staying in proportion.
        LinearLayout.LayoutParams sizeButtonParams = new LinearLayout.LayoutParams(screenWidth * 220 / 1080,screenHeight*60/1920);
        one_p.setLayoutParams(sizeButtonParams);
        two_p.setLayoutParams(sizeButtonParams);
        three_p.setLayoutParams(sizeButtonParams);

        // Thin dividers between the three size buttons, centred on the cross axis.
        LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(screenWidth * 6 / 1080,screenHeight*66/1920);
        lineParams.gravity=Gravity.CENTER;
        line1.setLayoutParams(lineParams);
        line2.setLayoutParams(lineParams);

        //text
        if(Build.VERSION.SDK_INT == Build.VERSION_CODES.N){
            // Only API 24 exactly takes this branch and gets a taller text panel, 670 instead of
            // 613 reference units; API 25 and later use the else branch.
            text_layout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, screenHeight * 670 / 1920));
            ((RelativeLayout.LayoutParams)text_layout.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        }else {
            text_layout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, screenHeight * 613 / 1920));
            ((RelativeLayout.LayoutParams)text_layout.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        }

        // Both dimensions come from width, so the colour swatches stay square on any aspect ratio.
        LinearLayout.LayoutParams swatchParams = new LinearLayout.LayoutParams(screenWidth * 76 / 1080,screenWidth * 76 / 1080);
        color_iv.setLayoutParams(swatchParams);
        overlay_iv.setLayoutParams(swatchParams);

        //anim
        anim_layout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, screenHeight * 250 / 1920));
        ((RelativeLayout.LayoutParams)anim_layout.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        LinearLayout.LayoutParams backParams = new LinearLayout.LayoutParams(screenWidth * 27 / 1080,screenHeight * 49 / 1920);
        back_recy.setLayoutParams(backParams);

        // text1 gets a fixed width of 454 reference units, while text2 wraps its content; both
        // share the same scaled height.
        LinearLayout.LayoutParams text1Params = new LinearLayout.LayoutParams(screenWidth * 454 / 1080,screenHeight*82/1920);
        text1.setLayoutParams(text1Params);
        LinearLayout.LayoutParams text2Params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,screenHeight*82/1920);
        text2.setLayoutParams(text2Params);

        //logo
        logo_layout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, screenHeight * 280 / 1920));
        ((RelativeLayout.LayoutParams)logo_layout.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        // The five logo position buttons share one size; the five markers below get an equal but
        // separate params object.
        LinearLayout.LayoutParams logoButtonParams = new LinearLayout.LayoutParams(screenWidth * 169 / 1080,screenHeight*209/1920);
        remove_logo.setLayoutParams(logoButtonParams);
        left_top.setLayoutParams(logoButtonParams);
        right_top.setLayoutParams(logoButtonParams);
        left_bottom.setLayoutParams(logoButtonParams);
        right_bottom.setLayoutParams(logoButtonParams);

        LinearLayout.LayoutParams markerParams = new LinearLayout.LayoutParams(screenWidth * 169 / 1080,screenHeight*209/1920);
        none_iv.setLayoutParams(markerParams);
        top_iv.setLayoutParams(markerParams);
        top_r_iv.setLayoutParams(markerParams);
        bottom_iv.setLayoutParams(markerParams);
        bottom_r_iv.setLayoutParams(markerParams);
    }


    /**
     * Needs init to have run, since every listener is attached to a field it assigned.
     */
    private void clicks() {

        // Routing the arrow through onBackPressed gives it the same panel-closing order as the
        // system back key.
        back_recy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        record_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Start branch: every control except the record button is hidden so it stays out
                // of the way, any running caption animation is cancelled, and selectMethodFirst
                // replays the chosen caption animation from its start.
                if(!isRecording)
                {
                    add_logo.setVisibility(View.GONE);
                    logo_layout.setVisibility(View.GONE);
                    text_layout.setVisibility(View.GONE);
                    anim_layout.setVisibility(View.GONE);
                    vid_anim.setVisibility(View.GONE);
                    main_bottom.setVisibility(View.GONE);
                    switch_cam.setVisibility(View.GONE);
                    record_btn.setVisibility(View.VISIBLE);
                    if(nameAnimator!=null){nameAnimator.cancel();}
                    record_btn.setImageResource(R.drawable.record_ic);
                    // startTimer also posts the scroll loop, so the clock and scrolling begin
                    // before startRecording asks the camera for a video.
                    startTimer();
                    selectMethodFirst();
                    startRecording();
                    isRecording=true;
                }else{
                    // Stopping undoes the start steps. Removing scrollScript ends the 100 ms
                    // self-reposting scroll loop, which would otherwise keep running.
                    cameraView.stopVideo();
                    timer.cancel();
                    handler.removeCallbacks(scrollScript);
                    timer_tv.setText("00:00:00");
                    isRecording = false;
                    // Writing speed 2 notifies onSharedPreferenceChanged, so the next session
                    // starts from that speed.
                    editor.putInt(mContext.getString(R.string.speed_key), 2);
                    editor.commit();
                    CALVOFEN_Constants.from_activity = 0;
                    CALVOFEN_Constants.logo_position = 0;
                    if(bitmap!=null)
                        bitmap.recycle();
                    // startRecording already stored the file path in
                    // CALVOFEN_Constants.saved_video_path before the preview screen is opened.
                    startActivity(new Intent(mContext, CALVOFEN_VideoPreviewActivity.class));
                    finish();
                    Toast.makeText(mContext, "Video Saved", Toast.LENGTH_SHORT).show();
                }
            }
        });

        switch_cam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // toggleFacing returns the facing now in use; the switch passes that value to
                // setFacing, covering BACK and FRONT.
                switch (cameraView.toggleFacing()) {
                    case BACK:
                        cameraView.setFacing(Facing.BACK);
                        break;
                    case FRONT:
                        cameraView.setFacing(Facing.FRONT);
                        break;
                }
            }
        });

        vid_quality.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts only while the size panel is INVISIBLE; a tap while it is open does
                // nothing, so it closes through back.
                if (res_layout.getVisibility() == View.INVISIBLE) {
                    res_layout.setVisibility(View.VISIBLE);
                    main_bottom.setVisibility(View.INVISIBLE);
                    record_btn.setVisibility(View.INVISIBLE);
                    text_layout.setVisibility(View.INVISIBLE);
                    logo_layout.setVisibility(View.INVISIBLE);
                    anim_layout.setVisibility(View.INVISIBLE);
                }
            }
        });

        vid_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same pattern as the size panel: opens the text panel only from INVISIBLE and
                // hides the other panels, the main bar and the record button.
                if (text_layout.getVisibility() == View.INVISIBLE) {
                    text_layout.setVisibility(View.VISIBLE);
                    main_bottom.setVisibility(View.INVISIBLE);
                    record_btn.setVisibility(View.INVISIBLE);
                    res_layout.setVisibility(View.INVISIBLE);
                    logo_layout.setVisibility(View.INVISIBLE);
                    anim_layout.setVisibility(View.INVISIBLE);
                }
            }
        });

        text_color.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // textColor starts at 0 and becomes the dialog's initial colour. After onOk it
                // holds the last chosen colour, and Cancel leaves it unchanged.
                AmbilWarnaDialog dialog = new AmbilWarnaDialog(mContext, textColor, false,  new AmbilWarnaDialog.OnAmbilWarnaListener() {
                    public void onOk(AmbilWarnaDialog dialog, int color) {
                        textColor = color;
                        color_iv.setBackgroundColor(textColor);
                        textView.setTextColor(textColor);
                    }
                    public void onCancel(AmbilWarnaDialog dialog) {
                    }
                });
                dialog.show();
            }
        });

        one_p.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets the preview height to 1200/1920 of the screen, e.g. 1500 px on a 2400 px
                // tall display; with the front camera the preview is also closed and reopened
                // after the resize.
                if (cameraView.getFacing() == Facing.BACK) {
                    one_p.setImageResource(R.drawable.one_press);
                    two_p.setImageResource(R.drawable.two_unpress);
                    three_p.setImageResource(R.drawable.three_unpress);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenWidth,
                            screenHeight * 1200 / 1920);
                    cameraView.setLayoutParams(params);
                } else {
                    one_p.setImageResource(R.drawable.one_press);
                    two_p.setImageResource(R.drawable.two_unpress);
                    three_p.setImageResource(R.drawable.three_unpress);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenWidth,
                            screenHeight * 1200 / 1920);
                    cameraView.setLayoutParams(params);
                    cameraView.close();
                    cameraView.open();
                }
            }
        });

        two_p.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Preview height becomes 1600/1920 of the screen, e.g. 2000 px on a 2400 px
                // display; the front camera is reopened as in one_p.
                if (cameraView.getFacing() == Facing.BACK) {
                    two_p.setImageResource(R.drawable.two_press);
                    one_p.setImageResource(R.drawable.one_unpress);
                    three_p.setImageResource(R.drawable.three_unpress);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenWidth,
                            screenHeight * 1600 / 1920);
                    cameraView.setLayoutParams(params);
                } else {
                    two_p.setImageResource(R.drawable.two_press);
                    one_p.setImageResource(R.drawable.one_unpress);
                    three_p.setImageResource(R.drawable.three_unpress);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenWidth,
                            screenHeight * 1600 / 1920);
                    cameraView.setLayoutParams(params);
                    cameraView.close();
                    cameraView.open();
                }
            }
        });

        three_p.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Full screen size, the same size init sets at start.
                if (cameraView.getFacing() == Facing.BACK) {
                    three_p.setImageResource(R.drawable.three_press);
                    two_p.setImageResource(R.drawable.two_unpress);
                    one_p.setImageResource(R.drawable.one_unpress);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenWidth,
                            screenHeight);
                    cameraView.setLayoutParams(params);
                } else {
                    three_p.setImageResource(R.drawable.three_press);
                    two_p.setImageResource(R.drawable.two_unpress);
                    one_p.setImageResource(R.drawable.one_unpress);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenWidth,
                            screenHeight);
                    cameraView.setLayoutParams(params);
                    cameraView.close();
                    cameraView.open();
                }
            }
        });

        expo_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles exposure correction between 1 EV and 0 EV, with expo_flag and the icon
                // tracking which is active.
                if (expo_flag == 0) {
                    expo_btn.setImageResource(R.drawable.brightness_press);
                    expo_flag = 1;
                    cameraView.setExposureCorrection(1f);
                } else {
                    expo_btn.setImageResource(R.drawable.brightness);
                    expo_flag = 0;
                    cameraView.setExposureCorrection(0f);
                }
            }
        });

        scroll_seek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                // The commit fires onSharedPreferenceChanged, which reloads mScrollBy too; the
                // listener is attached after init set the bar's progress, so that initial
                // setProgress wrote nothing.
                editor.putInt(mContext.getString(R.string.speed_key), progress);
                editor.commit();
                mScrollBy = CALVOFEN_Helper.getScrollSpeed(mContext);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        size_seek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                // Only stores the size; the preference listener applies it to the script text.
                editor.putInt(mContext.getString(R.string.size_key), progress);
                editor.commit();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        linespace_seek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                // Only stores the spacing; the preference listener applies it as line height.
                editor.putInt(mContext.getString(R.string.space_key), progress);
                editor.commit();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        add_logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The other panels close first; with a logo loaded the logo panel opens, otherwise
                // the gallery is opened with request code 10, which onActivityResult checks.
                anim_layout.setVisibility(View.INVISIBLE);
                text_layout.setVisibility(View.INVISIBLE);
                res_layout.setVisibility(View.INVISIBLE);
                if (bitmap != null) {
                    logo_layout.setVisibility(View.VISIBLE);
                    main_bottom.setVisibility(View.INVISIBLE);
                    record_btn.setVisibility(View.INVISIBLE);
                    // Positions 0 to 3 are top left, top right, bottom left and bottom right, each
                    // shown by one marker; any other value shows none_iv.
                    if(CALVOFEN_Constants.logo_position==0){
                        none_iv.setVisibility(View.INVISIBLE);
                        bottom_iv.setVisibility(View.INVISIBLE);
                        bottom_r_iv.setVisibility(View.INVISIBLE);
                        top_r_iv.setVisibility(View.INVISIBLE);
                        top_iv.setVisibility(View.VISIBLE);
                    }else if(CALVOFEN_Constants.logo_position ==1){
                        none_iv.setVisibility(View.INVISIBLE);
                        bottom_iv.setVisibility(View.INVISIBLE);
                        bottom_r_iv.setVisibility(View.INVISIBLE);
                        top_iv.setVisibility(View.INVISIBLE);
                        top_r_iv.setVisibility(View.VISIBLE);
                    }else if(CALVOFEN_Constants.logo_position ==2){
                        none_iv.setVisibility(View.INVISIBLE);
                        bottom_r_iv.setVisibility(View.INVISIBLE);
                        top_r_iv.setVisibility(View.INVISIBLE);
                        top_iv.setVisibility(View.INVISIBLE);
                        bottom_iv.setVisibility(View.VISIBLE);
                    }else if(CALVOFEN_Constants.logo_position ==3){
                        none_iv.setVisibility(View.INVISIBLE);
                        bottom_iv.setVisibility(View.INVISIBLE);
                        top_r_iv.setVisibility(View.INVISIBLE);
                        top_iv.setVisibility(View.INVISIBLE);
                        bottom_r_iv.setVisibility(View.VISIBLE);
                    }else{
                        top_iv.setVisibility(View.INVISIBLE);
                        bottom_iv.setVisibility(View.INVISIBLE);
                        bottom_r_iv.setVisibility(View.INVISIBLE);
                        top_r_iv.setVisibility(View.INVISIBLE);
                        none_iv.setVisibility(View.VISIBLE);
                    }
                } else {
                    CALVOFEN_MyUtils.pickImagefromGallery(CALVOFEN_CameraRecordActivity.this, 10);
                }
            }
        });

        left_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each corner button stores its position, shows only its marker and moves the
                // overlay through setLogoOnCamera.
                CALVOFEN_Constants.logo_position =0;
                none_iv.setVisibility(View.INVISIBLE);
                bottom_iv.setVisibility(View.INVISIBLE);
                bottom_r_iv.setVisibility(View.INVISIBLE);
                top_r_iv.setVisibility(View.INVISIBLE);
                top_iv.setVisibility(View.VISIBLE);
                setLogoOnCamera();
            }
        });
        right_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CALVOFEN_Constants.logo_position =1;
                none_iv.setVisibility(View.INVISIBLE);
                bottom_iv.setVisibility(View.INVISIBLE);
                bottom_r_iv.setVisibility(View.INVISIBLE);
                top_iv.setVisibility(View.INVISIBLE);
                top_r_iv.setVisibility(View.VISIBLE);
                setLogoOnCamera();
            }
        });
        left_bottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CALVOFEN_Constants.logo_position =2;
                none_iv.setVisibility(View.INVISIBLE);
                bottom_r_iv.setVisibility(View.INVISIBLE);
                top_r_iv.setVisibility(View.INVISIBLE);
                top_iv.setVisibility(View.INVISIBLE);
                bottom_iv.setVisibility(View.VISIBLE);
                setLogoOnCamera();
            }
        });
        right_bottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CALVOFEN_Constants.logo_position =3;
                none_iv.setVisibility(View.INVISIBLE);
                bottom_iv.setVisibility(View.INVISIBLE);
                top_r_iv.setVisibility(View.INVISIBLE);
                top_iv.setVisibility(View.INVISIBLE);
                bottom_r_iv.setVisibility(View.VISIBLE);
                setLogoOnCamera();
            }
        });
        remove_logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Drops the bitmap and clears the overlay image, so the next add_logo tap opens
                // the gallery; logo_position keeps its value until a new image resets it to 0.
                logo_layout.setVisibility(View.GONE);
                top_iv.setVisibility(View.INVISIBLE);
                bottom_iv.setVisibility(View.INVISIBLE);
                bottom_r_iv.setVisibility(View.INVISIBLE);
                top_r_iv.setVisibility(View.INVISIBLE);
                none_iv.setVisibility(View.VISIBLE);
                bitmap = null;
                overlay_logo.setImageResource(android.R.color.transparent);
                main_bottom.setVisibility(View.VISIBLE);
                record_btn.setVisibility(View.VISIBLE);
            }
        });

        vid_anim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the size and text buttons, this one toggles: a second tap closes the
                // panel and restores the main bar.
                if (anim_layout.getVisibility() == View.VISIBLE) {
                    anim_layout.setVisibility(View.INVISIBLE);
                    main_bottom.setVisibility(View.VISIBLE);
                    record_btn.setVisibility(View.VISIBLE);
                } else {
                    anim_layout.setVisibility(View.VISIBLE);
                    main_bottom.setVisibility(View.INVISIBLE);
                    record_btn.setVisibility(View.INVISIBLE);
                    logo_layout.setVisibility(View.INVISIBLE);
                    text_layout.setVisibility(View.INVISIBLE);
                    res_layout.setVisibility(View.INVISIBLE);
                }

            }
        });
    }

    /**
     * Depends on mContext being set in onCreate before it runs, and must finish before Resize and
     * clicks.
     */
    private void init() {

        bottom_bar = findViewById(R.id.bottom_bar);

        none_iv = findViewById(R.id.none_iv);
        top_iv = findViewById(R.id.top_iv);
        top_r_iv = findViewById(R.id.top_r_iv);
        bottom_iv = findViewById(R.id.bottom_iv);
        bottom_r_iv = findViewById(R.id.bottom_r_iv);

        back_recy = findViewById(R.id.back_recy);
        overlay_iv = findViewById(R.id.overlay_iv);
        color_iv = findViewById(R.id.color_iv);
        // Black is the initial swatch colour, even though textColor starts at 0.
        color_iv.setBackgroundColor(getResources().getColor(R.color.black));
        main_bottom = findViewById(R.id.main_bottom);
        line1 = findViewById(R.id.line1);
        line2 = findViewById(R.id.line2);
        // Both are created once; startTimer schedules on this Timer and posts scrollScript to this
        // Handler.
        timer = new Timer();
        handler = new Handler();

        remove_logo = findViewById(R.id.remove_logo);
        logo_layout = findViewById(R.id.logo_layout);
        left_top = findViewById(R.id.left_top);
        right_top = findViewById(R.id.right_top);
        left_bottom = findViewById(R.id.left_bottom);
        right_bottom = findViewById(R.id.right_bottom);

        overlay_logo = findViewById(R.id.overlay_logo);
        add_logo = findViewById(R.id.add_logo);
        cameraView = findViewById(R.id.cameraView);
        scrollView = findViewById(R.id.scrollView);
        textView = findViewById(R.id.textView);
        timer_tv = findViewById(R.id.timer);
        record_btn = findViewById(R.id.record_btn);
        switch_cam = findViewById(R.id.switch_cam);
        vid_quality = findViewById(R.id.vid_quality);
        vid_text = findViewById(R.id.vid_text);
        res_layout = findViewById(R.id.res_layout);
        one_p = findViewById(R.id.one_p);
        two_p = findViewById(R.id.two_p);
        three_p = findViewById(R.id.three_p);
        expo_btn = findViewById(R.id.expo_btn);

        text_layout = findViewById(R.id.text_layout);
        scroll_seek = findViewById(R.id.scroll_seek);
        size_seek = findViewById(R.id.size_seek);
        linespace_seek = findViewById(R.id.linespace_seek);
        text_color = findViewById(R.id.text_color);

        vid_anim = findViewById(R.id.vid_anim);
        anim_layout = findViewById(R.id.anim_layout);
        anim_main_layout = findViewById(R.id.anim_main_layout);
        // The caption area stays hidden until selectMethodFirst picks an animation other than 0.
        anim_main_layout.setVisibility(View.GONE);
        anim_recycler = findViewById(R.id.anim_recycler);
        anim_recycler.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        text1 = findViewById(R.id.text1);
        text2 = findViewById(R.id.text2);
        // The caption texts come from static fields and are set once here.
        text1.setText(CALVOFEN_Constants.user_name);
        text2.setText(CALVOFEN_Constants.user_email);

        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;

        sp = PreferenceManager.getDefaultSharedPreferences(mContext);
        // Writes through this editor notify the listener registered below, because both use the
        // default preferences file.
        editor = sp.edit();

        // The script text also comes from a static field and is not changed again here.
        textView.setText(CALVOFEN_Constants.final_script);
        mScrollBy = CALVOFEN_Helper.getScrollSpeed(mContext);
        // The seek bar starts at the stored speed, since getScrollSpeed returns the value read
        // from preferences.
        scroll_seek.setProgress(mScrollBy);
        // From here on, every commit through editor comes back to onSharedPreferenceChanged.
        PreferenceManager.getDefaultSharedPreferences(mContext).registerOnSharedPreferenceChangeListener(this);

        // The preview starts at full screen size, the three_p option.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenWidth,
                screenHeight);
        cameraView.setLayoutParams(params);
        // Closing and reopening restarts the preview with the new layout size.
        cameraView.close();
        cameraView.open();
        // Defaults: flash off, front camera, HDR on, video mode and tap to focus.
        cameraView.setExperimental(true);
        cameraView.setFlash(Flash.OFF);
        cameraView.setFacing(Facing.FRONT);
        cameraView.setHdr(Hdr.ON);
        cameraView.setMode(Mode.VIDEO);
        cameraView.mapGesture(Gesture.TAP, GestureAction.AUTO_FOCUS);

        // On API 24 exactly, the first size option is hidden and the full-size option is marked as
        // chosen, matching the full-screen preview above.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
            one_p.setVisibility(View.GONE);
            three_p.setImageResource(R.drawable.three_press);
        }

        // The activity is passed as the adapter's callback and the list runs horizontally, as set
        // up above.
        animationAdapter = new CALVOFEN_AnimationAdapter(mContext, this);
        anim_recycler.setAdapter(animationAdapter);
    }

    /**
     * Back closes the first open panel, checked in the order res, text, anim, logo. Only when none
     * is open does it stop the clock and scrolling, release the camera, reset speed and logo state,
     * and finish.
     */
    @Override
    public void onBackPressed() {
        // Each closing branch brings back main_bottom and record_btn, which opening a panel hides.
        if(res_layout.getVisibility()==View.VISIBLE){
            res_layout.setVisibility(View.INVISIBLE);
            main_bottom.setVisibility(View.VISIBLE);
            record_btn.setVisibility(View.VISIBLE);
        }else if(text_layout.getVisibility()==View.VISIBLE){
            text_layout.setVisibility(View.INVISIBLE);
            main_bottom.setVisibility(View.VISIBLE);
            record_btn.setVisibility(View.VISIBLE);
        }else if(anim_layout.getVisibility()==View.VISIBLE){
            anim_layout.setVisibility(View.INVISIBLE);
            main_bottom.setVisibility(View.VISIBLE);
            record_btn.setVisibility(View.VISIBLE);
        }else if(logo_layout.getVisibility()==View.VISIBLE){
            logo_layout.setVisibility(View.INVISIBLE);
            main_bottom.setVisibility(View.VISIBLE);
            record_btn.setVisibility(View.VISIBLE);
        }else {
            // A recording still running stops its clock and scrolling with the screen.
            timer.cancel();
            handler.removeCallbacks(scrollScript);
            cameraView.close();
            // The same reset of speed and logo position as the stop branch of the record button.
            editor.putInt(mContext.getString(R.string.speed_key), 2);
            editor.commit();
            bitmap = null;
            CALVOFEN_Constants.logo_position =0;
            finish();
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        Log.e("AAA", "changed");
        if (key.equals(getString(R.string.speed_key)))
            mScrollBy = CALVOFEN_Helper.getScrollSpeed(mContext);

        if (key.equals(getString(R.string.size_key)))
            CALVOFEN_Helper.setTextSize(mContext, textView);

        if (key.equals(getString(R.string.space_key)))
            CALVOFEN_Helper.setLineHeight(mContext, textView);
    }

    // Scrolls the script by mScrollBy every 100 ms while recording
    private final Runnable scrollScript = new Runnable() {
        // Reposts itself after each scroll, so the loop runs until removeCallbacks; if
        // smoothScrollBy throws, the repost is skipped and the loop ends.
        public void run() {
            try {
                scrollView.smoothScrollBy(0, mScrollBy);
                handler.postDelayed(this, 100);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * The Timer thread only schedules; each tick runs on the UI thread, so the counters and
     * timer_tv are touched from one thread. With a delay of 0, the first tick runs at once and
     * shows 00:00:01.
     */
    public void startTimer() {
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    public void run() {
                        // Roll-over: after the increment, 60 seconds is folded into minutes and
                        // hours, so 00:00:59 is followed by 00:01:00.
                        seconds += 1;
                        // Fires once per 60 increments; hour is not wrapped, and %02d widens to
                        // three digits past 99.
                        if (seconds == 60) {
                            minutes += seconds / 60;
                            seconds = seconds % 60;
                            hour += minutes / 60;
                            minutes = minutes % 60;
                        }
                        // After 3725 ticks the counters read hour 1, minutes 2, seconds 5, shown
                        // as 01:02:05.
                        timer_tv.setText(String.format("%02d", hour) + ":" + String.format("%02d", minutes) + ":" + String.format("%02d", seconds));
                    }
                });
            }
        }, 0, 1000);
        handler.post(scrollScript);
    }

    public void startRecording() {
        // The video goes to a folder named after the app in external storage, e.g. TelePrompter_
        // followed by the current epoch milliseconds and .mp4.
        String path = Environment.getExternalStorageDirectory() + "/";
        String videoName = ("TelePrompter" + "_" + System.currentTimeMillis() + ".mp4");
        File file = new File(path + File.separator + mContext.getResources().getString(R.string.app_name));
        file.mkdirs();
        File videoFile = new File(file, videoName);
        // A file with the same name is deleted first, so the snapshot writes into an empty path.
        if (videoFile.exists()) {
            videoFile.delete();
        }
        // Stored before the recording starts, so the preview screen opened at stop can find it.
        CALVOFEN_Constants.saved_video_path = videoFile.getAbsolutePath();
        // The CameraView library's video snapshot records the preview stream into this file until
        // stopVideo is called.
        cameraView.takeVideoSnapshot(videoFile);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 10 matches the gallery request from add_logo; a cancelled pick leaves the logo
        // unchanged.
        if (requestCode == 10 && resultCode == RESULT_OK) {
            // A new logo always starts top left, so the position, the marker and setLogoOnCamera
            // below all use 0.
            CALVOFEN_Constants.logo_position = 0;
            bitmap = CALVOFEN_MyUtils.getBitmapfromUri(mContext, data.getData());
            Glide.with(mContext).load(bitmap).into(overlay_logo);
            setLogoOnCamera();
            none_iv.setVisibility(View.INVISIBLE);
            bottom_iv.setVisibility(View.INVISIBLE);
            bottom_r_iv.setVisibility(View.INVISIBLE);
            top_r_iv.setVisibility(View.INVISIBLE);
            top_iv.setVisibility(View.VISIBLE);
            main_bottom.setVisibility(View.INVISIBLE);
            record_btn.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Opens the logo panel, hides the text panel and pins a square logo of 200 reference units to
     * the chosen corner with a 30-unit margin; on a 1080x1920 screen that is 200 px with 30 px
     * margins. Positions outside 0 to 3 leave the overlay's layout as it was.
     */
    public void setLogoOnCamera() {
        logo_layout.setVisibility(View.VISIBLE);
        text_layout.setVisibility(View.INVISIBLE);
        if(CALVOFEN_Constants.logo_position ==0){
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(screenWidth * 200 / 1080, screenWidth * 200 / 1080);
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            params.setMargins(screenWidth*30/1080, screenHeight*30/1920, 0, 0);
            overlay_logo.setLayoutParams(params);
        }else if(CALVOFEN_Constants.logo_position ==1){
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(screenWidth * 200 / 1080, screenWidth * 200 / 1080);
            params.addRule(RelativeLayout.ALIGN_PARENT_END);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            params.setMargins(0, screenHeight*30/1920, screenWidth*30/1080, 0);
            overlay_logo.setLayoutParams(params);
        }else if(CALVOFEN_Constants.logo_position ==2){
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(screenWidth * 200 / 1080, screenWidth * 200 / 1080);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            params.setMargins(screenWidth*30/1080,0,0,screenHeight*30/1920);
            overlay_logo.setLayoutParams(params);

        }else if(CALVOFEN_Constants.logo_position ==3){
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(screenWidth * 200 / 1080, screenWidth * 200 / 1080);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.setMargins(0,0,screenWidth*30/1080,screenHeight*30/1920);
            overlay_logo.setLayoutParams(params);
        }
    }

    @Override
    public void onAnimationClick(int pos) {
        CALVOFEN_Constants.anim_pos = pos;
        CALVOFEN_AnimationAdapter.selected_position = pos;
        text1.clearAnimation();
        text2.clearAnimation();
        if(nameAnimator!=null){nameAnimator.cancel();}
        animationAdapter.notifyDataSetChanged();
        selectMethodFirst();
    }

    public void selectMethodFirst() {
        // 0 hides the captions; 1 to 8 each show them and start their own animation; any other
        // value changes nothing.
        if (CALVOFEN_Constants.anim_pos == 0) {
            anim_main_layout.setVisibility(View.GONE);
        } else if (CALVOFEN_Constants.anim_pos == 1) {
            anim_main_layout.setVisibility(View.VISIBLE);
            firstAnimFirst();
        } else if (CALVOFEN_Constants.anim_pos == 2) {
            anim_main_layout.setVisibility(View.VISIBLE);
            secondAnimFirst();
        } else if (CALVOFEN_Constants.anim_pos == 3) {
            anim_main_layout.setVisibility(View.VISIBLE);
            ThirdAnimFirst();
        } else if (CALVOFEN_Constants.anim_pos == 4) {
            anim_main_layout.setVisibility(View.VISIBLE);
            FourthAnimFirst();
        } else if (CALVOFEN_Constants.anim_pos == 5) {
            anim_main_layout.setVisibility(View.VISIBLE);
            FifthAnimFirst();
        } else if (CALVOFEN_Constants.anim_pos == 6) {
            anim_main_layout.setVisibility(View.VISIBLE);
            sixAnimFirst();
        } else if (CALVOFEN_Constants.anim_pos == 7) {
            anim_main_layout.setVisibility(View.VISIBLE);
            sevenAnimFirst();
        } else if (CALVOFEN_Constants.anim_pos == 8) {
            anim_main_layout.setVisibility(View.VISIBLE);
            eightAnimFirst();
        }
    }

    /**
     * Scales a reference x value to pixels from the current display width; w(-900) on a 1440 px
     * wide screen gives -1200.
     */
    public int w(int width) {
        return width * getResources().getDisplayMetrics().widthPixels / 1080;
    }

    /**
     * Scales a reference y value to pixels from the display height; h(500) on a 2400 px tall
     * screen gives 625.
     */
    public int h(int height) {
        return height * getResources().getDisplayMetrics().heightPixels / 1920;
    }

    public void firstAnimFirst() {

        // A 1 ms setup chain puts text1 off to the left and text2 off to the right at half scale
        // and full opacity before the main chain runs.
        CALVOFEN_ViewAnimator.animate(text1).dp().translationX(w(-900)).translationY(0).alpha(1).scale(0.5f).duration(1).
                andAnimate(text2).dp().translationX(w(900)).translationY(0).alpha(1).scale(0.5f).duration(1).accelerate().start();

        // Only this second chain is kept in nameAnimator, so cancel() stops it but not the 1 ms
        // setup chain.
        nameAnimator = CALVOFEN_ViewAnimator.animate(text1).dp().translationX(w(-900), 0).
                andAnimate(text2).dp().translationX(w(900), 0).duration(3000).thenAnimate(text1).scale(1.1f, 1.0f).duration(2000).
                andAnimate(text2).scale(1.1f, 1.0f).duration(2000).thenAnimate(text1).alpha(0).andAnimate(text2).alpha(0).accelerate();

        // The captions slide in over 3000 ms, ease from 1.1 to 1.0 scale over 2000 ms, then fade
        // to transparent.
        nameAnimator.start();
    }

    public void secondAnimFirst() {

        // Setup for vertical entry: text1 starts above and text2 below, at half scale and full
        // opacity.
        CALVOFEN_ViewAnimator.animate(text1).dp().translationX(0).translationY(h(-900), 0).alpha(1).scale(0.5f).duration(1).
                andAnimate(text2).dp().translationX(0).translationY(h(900), 0).alpha(1).scale(0.5f).duration(1).accelerate().start();

        // Same steps as firstAnimFirst, but both captions move vertically from 900 reference units
        // away to 0.
        nameAnimator = CALVOFEN_ViewAnimator.animate(text1).dp().translationY(h(-900), 0).
                andAnimate(text2).dp().translationY(h(900), 0).duration(3000).thenAnimate(text1).scale(1.1f, 1.0f).duration(2000).
                andAnimate(text2).scale(1.1f, 1.0f).duration(2000).thenAnimate(text1).alpha(0).andAnimate(text2).alpha(0).accelerate();

        nameAnimator.start();
    }

    public void ThirdAnimFirst() {

        // Setup turns both captions upside down and places them 500 reference units above and
        // below.
        CALVOFEN_ViewAnimator.animate(text1).dp().translationX(0).translationY(h(-500), 0).rotation(180).alpha(1).scale(0.5f).duration(1).
                andAnimate(text2).dp().translationX(0).translationY(h(500), 0).rotation(180).alpha(1).scale(0.5f).duration(1).accelerate().start();

        // Each caption turns from 180 to 0 degrees while sliding in vertically, then scales and
        // fades as in firstAnimFirst.
        nameAnimator = CALVOFEN_ViewAnimator.animate(text1).dp().translationY(h(-500), 0).rotation(180, 0).
                andAnimate(text2).dp().translationY(h(500), 0).rotation(180, 0).duration(3000).thenAnimate(text1).scale(1.1f, 1.0f).duration(2000).
                andAnimate(text2).scale(1.1f, 1.0f).duration(2000).thenAnimate(text1).alpha(0).andAnimate(text2).alpha(0).accelerate();

        nameAnimator.start();
    }

    public void FourthAnimFirst() {

        // Setup puts both captions to the left, turned 180 degrees, at half scale.
        CALVOFEN_ViewAnimator.animate(text1).dp().translationX(w(-900)).translationY(0).rotation(180).alpha(1).scale(0.5f).duration(1).
                andAnimate(text2).dp().translationX(w(-900)).translationY(0).rotation(180).alpha(1).scale(0.5f).duration(1).accelerate().start();


        // text1 enters from the left and text2 from the right, each turning from 180 to 0 degrees,
        // then both scale and fade.
        nameAnimator = CALVOFEN_ViewAnimator.animate(text1).dp().translationX(w(-900), 0).rotation(180, 0).
                andAnimate(text2).dp().translationX(w(900), 0).rotation(180, 0).duration(3000).thenAnimate(text1).scale(1.1f, 1.0f).duration(2000).
                andAnimate(text2).scale(1.1f, 1.0f).duration(2000).thenAnimate(text1).alpha(0).andAnimate(text2).alpha(0).accelerate();

        nameAnimator.start();
    }

    public void FifthAnimFirst() {

        // Same setup as the later variants: both captions start to the left at half scale and full
        // opacity.
        CALVOFEN_ViewAnimator.animate(text1).dp().translationX(w(-900)).translationY(h(-500), 0).alpha(1).scale(0.5f).duration(1).
                andAnimate(text2).dp().translationX(w(-900)).translationY(h(-500), 0).alpha(1).scale(0.5f).duration(1).accelerate().start();


        // Diagonal entry: text1 from upper left and text2 from upper right, then the shared scale
        // and fade steps.
        nameAnimator = CALVOFEN_ViewAnimator.animate(text1).dp().translationX(w(-900), 0).translationY(h(-500), 0).
                andAnimate(text2).dp().translationX(w(900), 0).translationY(h(-500), 0).duration(3000).thenAnimate(text1).scale(1.1f, 1.0f).duration(2000).
                andAnimate(text2).scale(1.1f, 1.0f).duration(2000).thenAnimate(text1).alpha(0).andAnimate(text2).alpha(0).accelerate();

        nameAnimator.start();
    }

    public void sixAnimFirst() {

        // Setup matches FifthAnimFirst; the main chain's start values decide where each caption
        // enters.
        CALVOFEN_ViewAnimator.animate(text1).dp().translationX(w(-900)).translationY(h(-500), 0).alpha(1).scale(0.5f).duration(1).
                andAnimate(text2).dp().translationX(w(-900)).translationY(h(-500), 0).alpha(1).scale(0.5f).duration(1).accelerate().start();


        // text1 enters from upper left and text2 from lower right, then both scale and fade.
        nameAnimator = CALVOFEN_ViewAnimator.animate(text1).dp().translationY(h(-500), 0).translationX(w(-900), 0).
                andAnimate(text2).dp().translationX(w(900), 0).translationY(h(500), 0).duration(3000).thenAnimate(text1).scale(1.1f, 1.0f).duration(2000).
                andAnimate(text2).scale(1.1f, 1.0f).duration(2000).thenAnimate(text1).alpha(0).andAnimate(text2).alpha(0).accelerate();

        nameAnimator.start();
    }

    public void sevenAnimFirst() {

        // Setup matches FifthAnimFirst; only the main chain's start values differ.
        CALVOFEN_ViewAnimator.animate(text1).dp().translationX(w(-900)).translationY(h(-500), 0).alpha(1).scale(0.5f).duration(1).
                andAnimate(text2).dp().translationX(w(-900)).translationY(h(-500), 0).alpha(1).scale(0.5f).duration(1).accelerate().start();


        // Mirror of sixAnimFirst: text1 enters from lower right and text2 from upper left.
        nameAnimator = CALVOFEN_ViewAnimator.animate(text1).dp().translationY(h(500), 0).translationX(w(900), 0).
                andAnimate(text2).dp().translationX(w(-900), 0).translationY(h(-500), 0).duration(3000).thenAnimate(text1).scale(1.1f, 1.0f).duration(2000).
                andAnimate(text2).scale(1.1f, 1.0f).duration(2000).thenAnimate(text1).alpha(0).andAnimate(text2).alpha(0).accelerate();

        nameAnimator.start();
    }

    public void eightAnimFirst() {

        // Setup matches FifthAnimFirst; the entry corners are set in the chain below.
        CALVOFEN_ViewAnimator.animate(text1).dp().translationX(w(-900)).translationY(h(-500), 0).alpha(1).scale(0.5f).duration(1).
                andAnimate(text2).dp().translationX(w(-900)).translationY(h(-500), 0).alpha(1).scale(0.5f).duration(1).accelerate().start();


        // text1 enters from upper right and text2 from lower left, then both scale from 1.1 to 1.0
        // and fade out.
        nameAnimator = CALVOFEN_ViewAnimator.animate(text1).dp().translationX(w(900), 0).translationY(h(-500), 0).
                andAnimate(text2).dp().translationY(h(500), 0).translationX(w(-900), 0).duration(3000).thenAnimate(text1).scale(1.1f, 1.0f).duration(2000).
                andAnimate(text2).scale(1.1f, 1.0f).duration(2000).thenAnimate(text1).alpha(0).andAnimate(text2).alpha(0).accelerate();

        nameAnimator.start();
    }
}
