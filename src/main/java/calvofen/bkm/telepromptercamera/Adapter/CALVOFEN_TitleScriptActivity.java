/*
 * Lets the user write or edit a teleprompter script's title and body, then save it through
 * CALVOFEN_DBHelper, delete it, or pass it to CALVOFEN_CameraRecordActivity for recording. Input
 * and output go through static fields on CALVOFEN_Constants. from_btn picks new (0) or edit (1)
 * mode, project_id names the stored row, and title and script fill the editors and are the
 * baseline the text watchers compare against. final_script carries the text on to the recorder.
 * Back and record first show an interstitial ad if one has loaded, and move on only after it
 * closes.
 */
package calvofen.bkm.telepromptercamera.Adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import calvofen.bkm.telepromptercamera.Adapter.ConstantValues.CALVOFEN_Constants;
import calvofen.bkm.telepromptercamera.Adapter.utils.CALVOFEN_DBHelper;
import calvofen.bkm.telepromptercamera.R;

public class CALVOFEN_TitleScriptActivity extends AppCompatActivity {
    LinearLayout  main_bg,top_bar;
    ImageView delete,save,record,back;
    EditText et_title,et_script;
    Context mContext;
    CALVOFEN_DBHelper dbHelper;
    /**
     * Replaced by a new instance in loadInterstitial on create and after an ad closes on back, so
     * isLoaded checks refer to the latest request.
     */
    InterstitialAd interstitialAd;
    // The row a new script was saved to, or -1 before its first save.
    long new_row_id = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.calvofen_activity_title_script);

        // Uses this rather than mContext, so starting the ad request before mContext is set is
        // fine, and it gets time to load before back or record is tapped.
        loadInterstitial();

        mContext=this;

        // init must run before clicks and resize, since both read the views and dbHelper that init
        // assigns. init also needs mContext from the line above to build the helper.
        init();
        clicks();
        resize();

    }

    // Sizes are scaled from a 1080x1920 reference layout.
    private void resize() {
        int width= getResources().getDisplayMetrics().widthPixels;
        int height= getResources().getDisplayMetrics().heightPixels;
        // Width matches the parent. On a 720x1280 screen the bar height is 150*1280/1920 = 100 px.
        LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 150*height/1920);
        top_bar.setLayoutParams(params);

        // Multiplying before dividing keeps integer precision: on a 720 px wide screen 55*720/1080
        // truncates to 36 px.
        params=new LinearLayout.LayoutParams(55*width/1080, 55*width/1080);
        back.setLayoutParams(params);

        // Save and delete share one params object, so both icons get the same size.
        params=new LinearLayout.LayoutParams(60*width/1080, 60*width/1080);
        save.setLayoutParams(params);
        delete.setLayoutParams(params);

        int w=161*width/1080;
        int hh=159*height/1920;
        params=new LinearLayout.LayoutParams(w,hh);

        record.setLayoutParams(params);


        w=989*width/1080;
        hh=1541*height/1920;
        params=new LinearLayout.LayoutParams(w,hh);
        params.gravity= Gravity.CENTER;
        int h= 50*height/1920;
        // Only a top margin is set, which spaces the centered panel below the top bar.
        params.setMargins(0,h,0,0);
        main_bg.setLayoutParams(params);

        params=new LinearLayout.LayoutParams(925*width/1080,90*height/1920);
        et_title.setLayoutParams(params);

        params=new LinearLayout.LayoutParams(925*width/1080,1260*height/1920);
        et_script.setLayoutParams(params);
    }

    private void clicks() {

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The checks run in order, so an empty title is reported first even when the
                // script is also empty. Nothing is written while either field is blank.
                if (TextUtils.isEmpty(et_title.getText())){
                    Toast.makeText(mContext, "Please Enter Title", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(et_script.getText())){
                    Toast.makeText(mContext, "Please Enter Script", Toast.LENGTH_SHORT).show();
                    return;
                }
                String s_title=et_title.getText().toString();
                String s_script=et_script.getText().toString();

                // A from_btn value other than 0 or 1 matches neither branch, so nothing is saved
                // and no toast appears.
                if (CALVOFEN_Constants.from_btn==0){
                    long unixTime = System.currentTimeMillis();
                    // Only the first save inserts. Later saves from this screen update that row.
                    if (new_row_id == -1) {
                        // The current time in milliseconds goes in as a string. The returned row
                        // id is kept and is narrowed to int when passed to updateData on later
                        // saves.
                        new_row_id = dbHelper.InsertData(s_title,unixTime+"",s_script);
                    } else {
                        dbHelper.updateData((int) new_row_id,s_title,s_script);
                    }
                    // Disabled after writing so the same text is not saved twice. A later edit can
                    // enable it again through the watchers.
                    save.setEnabled(false);
                    Toast.makeText(mContext, "Script Saved", Toast.LENGTH_SHORT).show();
                } else if (CALVOFEN_Constants.from_btn==1){
                    // In edit mode the row named by project_id is overwritten instead of a new one
                    // being inserted.
                    dbHelper.updateData(CALVOFEN_Constants.project_id,s_title,s_script);
                    save.setEnabled(false);
                    Toast.makeText(mContext, "Script Updated", Toast.LENGTH_SHORT).show();
                }

            }
        });

        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes the row named by project_id, then leaves the screen. init hides this
                // button when from_btn is 0.
                dbHelper.DeleteData(CALVOFEN_Constants.project_id);
                onBackPressed();
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If an ad is ready, leaving waits until it closes and a fresh ad is then
                // requested. Otherwise the screen closes at once.
                if (interstitialAd.isLoaded()) {
                    interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            onBackPressed();
                            loadInterstitial();
                        }
                    });
                    interstitialAd.show();
                } else {
                    onBackPressed();
                }
            }
        });

        et_title.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Save is enabled only when the title differs from the stored
                // CALVOFEN_Constants.title, ignoring case, and the script is not empty. A change to
                // the script alone does not enable save from this watcher.
                if (CALVOFEN_Constants.title.equalsIgnoreCase(et_title.getText().toString())||
                        TextUtils.isEmpty(et_script.getText())){
                    save.setEnabled(false);
                } else {
                    save.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        et_script.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // This mirrors the title watcher: the script must differ from
                // CALVOFEN_Constants.script, ignoring case, and the title must be non-empty.
                // Whichever watcher fired last decides the button state.
                if (CALVOFEN_Constants.script.equalsIgnoreCase(et_script.getText().toString())||
                        TextUtils.isEmpty(et_title.getText())){
                    save.setEnabled(false);
                } else {
                    save.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same order of empty-field checks as save, but with long toasts and no
                // early return.
                if (TextUtils.isEmpty(et_title.getText())){
                    Toast.makeText(mContext, "Please Enter Title", Toast.LENGTH_LONG).show();
                } else if (TextUtils.isEmpty(et_script.getText())){
                    Toast.makeText(mContext, "Please Enter Script", Toast.LENGTH_LONG).show();
                } else {
                    // Stored before any ad is shown, so the recorder finds the text even when it
                    // starts only after the ad closes.
                    CALVOFEN_Constants.final_script=et_script.getText().toString();
                    if (interstitialAd.isLoaded()) {
                        interstitialAd.setAdListener(new AdListener() {
                            @Override
                            public void onAdClosed() {
                                startActivity(new Intent(mContext,CALVOFEN_CameraRecordActivity.class));
                                // finish takes this screen off the back stack, so leaving the
                                // recorder does not return here.
                                finish();

                            }
                        });
                        interstitialAd.show();
                    } else {
                        startActivity(new Intent(mContext,CALVOFEN_CameraRecordActivity.class));
                        finish();
                    }


                }
            }
        });

    }

    /**
     * Binds the views, builds the database helper on mContext, sets the first save state and
     * delete visibility, then fills both fields from CALVOFEN_Constants.
     */
    private void init() {
        main_bg=findViewById(R.id.main_bg);
        back=findViewById(R.id.back);
        top_bar=findViewById(R.id.top_bar);
        dbHelper=new CALVOFEN_DBHelper(mContext);
        delete=findViewById(R.id.delete);
        save=findViewById(R.id.save);
        record=findViewById(R.id.record);
        et_title=findViewById(R.id.et_title);
        et_script=findViewById(R.id.et_script);

        // Save starts enabled and is disabled below if either field is empty at this point, which
        // is before the stored title and script are put in.
        save.setEnabled(true);
        if (CALVOFEN_Constants.from_btn==0){
            // INVISIBLE keeps the button's space in the layout, so the top bar keeps its spacing
            // in new mode.
            delete.setVisibility(View.INVISIBLE);
        }
        if (TextUtils.isEmpty(et_title.getText())){
            save.setEnabled(false);
        }
        if (TextUtils.isEmpty(et_script.getText())){
            save.setEnabled(false);
        }

        // The watchers are attached later in clicks, so filling the fields here does not run them.
        et_title.setText(CALVOFEN_Constants.title);
        et_script.setText(CALVOFEN_Constants.script);

    }

    private void loadInterstitial() {
        // Each call builds a fresh InterstitialAd rather than reloading the old one, and this
        // replaces the field the click listeners read.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.admob_fullscreen_TitleScript_id));
        // The request comes from ConsentSDK.getAdRequest rather than a plain AdRequest builder.
        AdRequest adRequest = ConsentSDK.getAdRequest(this);
        interstitialAd.loadAd(adRequest);
    }
}
