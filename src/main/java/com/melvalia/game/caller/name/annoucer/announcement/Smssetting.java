/*
 * Shows and edits the SMS announcement settings: four on/off switches, a repeat count from 1 to 3
 * chosen in a spinner, and a text that speaks a fixed phrase through text-to-speech. onCreate
 * inflates the layout and creates the speech engine. It then binds the views in initViews and
 * paints the switches from the stored preferences in updateSwitches. Each later click flips one
 * preference and repaints its button to match. The back key and the back button start the main
 * activity and finish this screen, and any pause also finishes it. Banner and interstitial ads
 * load alongside, and several actions request an interstitial about one time in three.
 */
package com.melvalia.game.caller.name.annoucer.announcement;

import android.app.Activity;
import android.app.ActivityOptions;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import java.util.Locale;
import java.util.Random;

import unnamed.AdRequestParams;
import unnamed.AdSizes;
import unnamed.BannerAdListener;
import unnamed.InterstitialAdListener;
import unnamed.InterstitialAdLoader;

public class Smssetting extends Activity implements TextToSpeech.OnInitListener, View.OnClickListener, AdapterView.OnItemSelectedListener {
    /**
     * Static so that the static speakTitle can reach the engine. Each onCreate replaces it with
     * that screen's engine, and onInit configures whatever instance it holds when initialisation
     * completes.
     */
    public static TextToSpeech tts;
    /** This screen's own engine, which onDestroy shuts down without touching a newer screen's. */
    private TextToSpeech ownTts;
    RelativeLayout rootLayout;
    ImageButton backButton, callButton, unknownButton, silentButton, vibrateButton;
    RelativeLayout repeatView;
    Spinner countSpinner ;

    TextView testSoundText;
    /**
     * Spinner positions 0, 1 and 2 hold these labels, which match repeat counts 1, 2 and 3.
     * onItemSelected compares against these same strings.
     */
    String[] repeatOptions = {"Repeat-1", "Repeat-2", "Repeat-3"};


    /**
     * Holds the banner. onCreate sets it to GONE, and only the ad handler's message 121 makes it
     * visible.
     */
    FrameLayout adBar;
    Handler adHandler;
    AdView adView;

    /**
     * Walks the view tree depth-first and gives every TextView, including subclasses such as
     * buttons, the font from assets. ImageButtons are not TextViews, so they are left alone. Each
     * recursive call has its own try/catch, so a failure on one view is printed and its siblings
     * are still processed. The typeface is loaded again for every text view it meets.
     */
    private void applyTypeface(Context c, View root) {
        try {
            if (root instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) root;
                for (int i = 0; i < group.getChildCount(); i++) {
                    applyTypeface(c, group.getChildAt(i));
                }
            } else if (root instanceof TextView) {
                ((TextView) root).setTypeface(Typeface.createFromAsset(
                        c.getAssets(), "montserrat_regular.otf"));
            }
        } catch (Exception ex) {
            System.out.println("===================>>>Exception============>>" + ex);
        }
    }


    /**
     * Builds the banner ad in code, adds it to the given frame and starts loading it. The listener
     * is handed adHandler, which is its only way to make the frame visible.
     */
    private void setupAdView(FrameLayout frameLayout) {
        // The ad listener posts message 121 once the banner is ready to be shown
        this.adHandler = new Handler(new Handler.Callback() {
            public boolean handleMessage(Message message) {
                if (message.what == 121) {
                    adBar.setVisibility(View.VISIBLE);
                }
                // Returning false lets the Handler's own handleMessage run as well, and for a
                // plain Handler that does nothing more.
                return false;
            }
        });
        this.adView = new AdView(getApplicationContext());
        this.adView.setAdUnitId(getResources().getString(R.string.banner_id));
        this.adView.setAdSize(AdSizes.BANNER);
        this.adView.setAdListener(new BannerAdListener(getApplicationContext(), this.adHandler));
        // Wrap content in both directions, centred horizontally.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL);
        frameLayout.addView(this.adView, params);
        this.adView.loadAd(new AdRequestParams.Builder().build());
        System.out.println("admob called");
    }

    /**
     * Speaks the fixed phrase with QUEUE_FLUSH, so a second tap cuts off the first utterance and
     * starts again. It relies on onCreate having already assigned the static engine.
     */
    public static void speakTitle() {
        tts.speak("CallAnnouncer", TextToSpeech.QUEUE_FLUSH, null, "id1");
    }

    /**
     * Must run after setContentView, because every field comes from findViewById on the inflated
     * layout. It must also run before updateSwitches, which paints these buttons.
     */
    void initViews() {
        rootLayout = (RelativeLayout) findViewById(R.id.mainrootview);
        applyTypeface(getApplicationContext(), rootLayout);
        backButton = (ImageButton) findViewById(R.id.btn_back);

        callButton = (ImageButton) findViewById(R.id.btn_callannounce);
        unknownButton = (ImageButton) findViewById(R.id.btn_unknownumber);
        silentButton = (ImageButton) findViewById(R.id.btn_slientmode);
        vibrateButton = (ImageButton) findViewById(R.id.btn_vibratemode);
        repeatView = (RelativeLayout) findViewById(R.id.view_repeat);
        countSpinner = (Spinner) findViewById(R.id.count_spinner);
        countSpinner.setOnItemSelectedListener(this);
        testSoundText = (TextView) findViewById(R.id.txt_testSound);

        // The adapter shows repeatOptions in order, so a stored count n maps to position n-1. For
        // example, a stored count of 2 selects index 1, which is Repeat-2.
        ArrayAdapter arrayAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, repeatOptions);
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        countSpinner.setAdapter(arrayAdapter);
        // Shows the stored count, so the first selection event stores it again instead of Repeat-1.
        countSpinner.setSelection(PreferenceManager.getRepeatCount() - 1);

        // One listener serves all seven clickable views, and onClick tells them apart by identity.
        backButton.setOnClickListener(this);
        callButton.setOnClickListener(this);
        unknownButton.setOnClickListener(this);
        silentButton.setOnClickListener(this);
        vibrateButton.setOnClickListener(this);
        repeatView.setOnClickListener(this);
        testSoundText.setOnClickListener(this);
    }

    /**
     * Sets each switch's background from its stored flag, using switch_on for true and switch_off
     * for false. onClick uses the same two drawables, so both paths paint a button the same way
     * for the same value.
     */
    void updateSwitches() {


        if (PreferenceManager.isSenderName()) {
            callButton.setBackgroundResource(R.drawable.switch_on);
        } else {
            callButton.setBackgroundResource(R.drawable.switch_off);
        }

        if (PreferenceManager.isSmsUnknownNo()) {
            unknownButton.setBackgroundResource(R.drawable.switch_on);
        } else {
            unknownButton.setBackgroundResource(R.drawable.switch_off);
        }

        if (PreferenceManager.isSmsSilentMode()) {
            silentButton.setBackgroundResource(R.drawable.switch_on);
        } else {
            silentButton.setBackgroundResource(R.drawable.switch_off);
        }

        if (PreferenceManager.isSmsVibrateMode()) {
            vibrateButton.setBackgroundResource(R.drawable.switch_on);
        } else {
            vibrateButton.setBackgroundResource(R.drawable.switch_off);

        }

    }

    /**
     * Opens a title-less, full-window dialog with the DialogAnimation transitions. Its background
     * is black at alpha 100 out of 255, about 40 percent opaque, and its content comes entirely
     * from the dialog_repeatcount layout.
     */
    void showRepeatDialog() {

        final Dialog dialog = new Dialog(this, R.style.GdxTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ColorDrawable dialogColor = new ColorDrawable(Color.BLACK);
        dialogColor.setAlpha(100);
        dialog.getWindow().setBackgroundDrawable(dialogColor);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.setContentView(R.layout.dialog_repeatcount);
        dialog.show();
    }



    /**
     * Creates a fresh loader on every call and stores it in the field, replacing any earlier one.
     * The anonymous listener shows the ad from onAdLoaded once the loader reports it is loaded.
     */
    public void showInterstitial() {

        interstitial = new InterstitialAdLoader(this);
        interstitial.setAdUnitId(getResources().getString(R.string.intersial_id));
        interstitial.loadAd(new AdRequestParams.Builder().build());

        interstitial.setAdListener(new InterstitialAdListener(this) {
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
            }

            public void onAdLoaded() {
                super.onAdLoaded();
                if (interstitial.isLoaded()) {
                    interstitial.show();
                }
            }
        });
    }

    /**
     * Same navigation as the back button, but without the interstitial roll.
     */
    @Override
    public void onBackPressed() {

        Intent mainIntent = new Intent(getApplicationContext(), MyActivity.class);
        Bundle bndlanimation = ActivityOptions.makeCustomAnimation(getApplicationContext(), R.anim.enter, R.anim.exits).toBundle();
        // NEW_TASK is required because the start goes through the application context rather than
        // through this activity.
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getApplicationContext().startActivity(mainIntent, bndlanimation);
        finish();
    }

    /**
     * Kept as a field so that the anonymous listener can reach the loader it belongs to and call
     * isLoaded and show on it.
     */
    private InterstitialAdLoader interstitial;


    @Override
    public void onClick(View v) {
        // Every branch except the test-sound text first rolls nextInt(3), where 0, 1 and 2 are
        // equally likely. The interstitial is requested only on a roll of 2, so about one click in
        // three.
        if (v == backButton) {

            int rand = new Random().nextInt(3);
            if (rand == 2) {
                showInterstitial();
            }


            Intent mainIntent = new Intent(getApplicationContext(), MyActivity.class);
            Bundle bndlanimation = ActivityOptions.makeCustomAnimation(getApplicationContext(), R.anim.enter, R.anim.exits).toBundle();
            mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getApplicationContext().startActivity(mainIntent, bndlanimation);
            finish();
        } else if (v == callButton) {


            int rand = new Random().nextInt(3);
            if (rand == 2) {
                showInterstitial();
            }

            // Each switch branch follows the same pattern: read the stored flag, write its
            // inverse, then repaint with the drawable for the new value. For example, a stored
            // true becomes false and shows switch_off.
            boolean value = PreferenceManager.isSenderName();
            if (value) {
                PreferenceManager.setSenderName(false);
                callButton.setBackgroundResource(R.drawable.switch_off);
            } else {
                PreferenceManager.setSenderName(true);
                callButton.setBackgroundResource(R.drawable.switch_on);
            }

            System.out.println("=======>>GETPrefrance===>SmsSetting===>>--->>GETANNOUNCESENDERNAME--->>" + PreferenceManager.isSenderName());

        } else if (v == unknownButton) {


            int rand = new Random().nextInt(3);
            if (rand == 2) {
                showInterstitial();
            }

            boolean unknownvalue = PreferenceManager.isSmsUnknownNo();
            if (unknownvalue) {
                PreferenceManager.setSmsUnknownNo(false);
                unknownButton.setBackgroundResource(R.drawable.switch_off);
            } else {
                PreferenceManager.setSmsUnknownNo(true);
                unknownButton.setBackgroundResource(R.drawable.switch_on);
            }

            System.out.println("=======>>GETPrefrance===>SmsSetting===>>--->>GET_SMS_Unknowno--->>" + PreferenceManager.isSmsUnknownNo());

        } else if (v == silentButton) {


            int rand = new Random().nextInt(3);
            if (rand == 2) {
                showInterstitial();
            }

            boolean silentValue = PreferenceManager.isSmsSilentMode();
            if (silentValue) {
                PreferenceManager.setSmsSilentMode(false);
                silentButton.setBackgroundResource(R.drawable.switch_off);
            } else {
                PreferenceManager.setSmsSilentMode(true);
                silentButton.setBackgroundResource(R.drawable.switch_on);
            }

            System.out.println("=======>>GETPrefrance===>SmsSetting===>>--->>GET_SMS_SLIENTMODE--->>" + PreferenceManager.isSmsSilentMode());


        } else if (v == vibrateButton) {


            int rand = new Random().nextInt(3);
            if (rand == 2) {
                showInterstitial();
            }

            boolean vibrateValue = PreferenceManager.isSmsVibrateMode();
            if (vibrateValue) {
                PreferenceManager.setSmsVibrateMode(false);
                vibrateButton.setBackgroundResource(R.drawable.switch_off);
            } else {
                PreferenceManager.setSmsVibrateMode(true);
                vibrateButton.setBackgroundResource(R.drawable.switch_on);
            }
            System.out.println("=======>>GETPrefrance===>SmsSetting===>>--->>GET_SMS_VIBRATEMODE--->>" + PreferenceManager.isSmsVibrateMode());


        } else if (v == repeatView) {


            int rand = new Random().nextInt(3);
            if (rand == 2) {
                showInterstitial();
            }

            // The dialog opens whatever the roll was, so one click can request both an
            // interstitial and the dialog.
            showRepeatDialog();

        } else if (v == testSoundText) {
            // No ad roll here; the phrase plays through the static engine set in onCreate.
            speakTitle();
        }


    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smssetting);
        // This activity is the init listener, so onInit runs once the engine has finished
        // starting.
        tts = new TextToSpeech(this, this);
        ownTts = tts;
        initViews();
        updateSwitches();



        // On entry, a roll of 2 out of 0 to 2 also requests an interstitial, about one launch in
        // three.
        int rand = new Random().nextInt(3);
        if (rand == 2) {
            showInterstitial();
        }


        /* Start Admob */
        this.adBar = (FrameLayout) findViewById(R.id.addbar);
        // Hidden before setupAdView so that the frame takes no space until the banner's ready
        // message arrives.
        this.adBar.setVisibility(View.GONE);
        setupAdView(this.adBar);
        /* End Admob */
    }

    /**
     * Stops and releases this screen's engine and its banner. The static field keeps the shut-down
     * instance until the next onCreate replaces it, unless a newer screen has replaced it already.
     */
    @Override
    public void onDestroy() {
        if (ownTts != null) {
            ownTts.stop();
            ownTts.shutdown();
        }
        // onCreate creates adView, so it is set here whenever onCreate completed.
        adView.destroy();
        super.onDestroy();
    }

    @Override
    public void onInit(int status) {
        if (status == TextToSpeech.SUCCESS) {
            // Selects US English on the engine in the static field. A missing-data or
            // not-supported result is only logged and nothing else changes.
            int result = tts.setLanguage(Locale.US);
            if (result == TextToSpeech.LANG_MISSING_DATA
                    || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                Log.e("TTS", "This Language is not supported");
            }
        } else {
            Log.e("TTS", "Initilization Failed!");
        }

    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        // The adapter hands back the same String objects from repeatOptions, which are interned
        // literals, so the == tests below match by identity. Choosing Repeat-3 stores 3, and an
        // item that matches none of the labels leaves the stored count unchanged.
        String item = parent.getItemAtPosition(position).toString();

        System.out.println("========>>>ITEMSELECTED===>" + item);

        if (item == "Repeat-1") {
            System.out.println("========>>>ITEMSELECTED===>item1");
            PreferenceManager.setRepeatCount(1);
        } else if (item == "Repeat-2") {
            System.out.println("========>>>ITEMSELECTED===>item2");
            PreferenceManager.setRepeatCount(2);
        } else if (item == "Repeat-3") {
            System.out.println("========>>>ITEMSELECTED===>item3");
            PreferenceManager.setRepeatCount(3);
        }
        System.out.println("========>>>ITEMSELECTED===>PrefranceValue====>" + PreferenceManager.getRepeatCount());

    }

    /**
     * Nothing to do here, so the stored count stays as it was.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Finishing on every pause means the screen does not stay alive in the background. Switching
     * apps or turning the display off closes it and leads to onDestroy.
     */
    @Override
    public void onPause() {
        super.onPause();
        finish();
    }

}
