/*
 * Settings screen for call announcements: four on/off image buttons mirror flags kept in
 * PreferenceManager, a spinner stores a repeat count of 1 to 3, and tapping the footer speaks a
 * sample phrase through text-to-speech. onCreate builds the views and syncs them with stored
 * values, then creates the speech engine, whose onInit callback picks US English. It also loads a
 * banner that stays hidden until its listener posts a message, and it rolls for an interstitial
 * ad, as most taps do. Back navigation returns to MyActivity, pausing finishes the screen, and
 * onDestroy releases this screen's engine and banner.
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

public class CallSetting extends Activity implements TextToSpeech.OnInitListener, View.OnClickListener,
        AdapterView.OnItemSelectedListener {
    /**
     * Static so speakAnnouncement can reach it; each onCreate replaces it, so it refers to the
     * newest screen's engine.
     */
    public static TextToSpeech tts;
    /** This screen's own engine, which onDestroy shuts down without touching a newer screen's. */
    private TextToSpeech ownTts;
    /**
     * Top of the view tree; applyFont walks it so every TextView below gets the same typeface.
     */
    RelativeLayout rootView;
    private InterstitialAdLoader interstitialAd;
    ImageButton backButton;
    ImageButton callAnnounceButton;
    ImageButton unknownNumberButton;
    ImageButton silentModeButton;
    ImageButton vibrateModeButton;
    RelativeLayout repeatView;
    Spinner countSpinner;
    RelativeLayout footerView;
    /**
     * Labels whose position plus one equals the stored repeat count, so index 0 means one repeat
     * and index 2 means three.
     */
    String repeatItems[] = {"Repeat-1", "Repeat-2", "Repeat-3"};
    /**
     * Built in loadBannerAd and handed to the banner listener, which uses it to reach back to this
     * screen.
     */
    Handler handler;
    FrameLayout adBar;
    AdView adView;


    /**
     * Must run after setContentView, because every lookup reads the inflated layout, and before
     * any click can arrive, since onClick compares the clicked view against these fields.
     */
    void initViews() {
        rootView = (RelativeLayout) findViewById(R.id.mainrootview);
        footerView = (RelativeLayout) findViewById(R.id.view_footer);
        applyFont(getApplicationContext(), rootView);
        backButton = (ImageButton) findViewById(R.id.btn_back);
        callAnnounceButton = (ImageButton) findViewById(R.id.btn_callannounce);
        unknownNumberButton = (ImageButton) findViewById(R.id.btn_unknownumber);
        silentModeButton = (ImageButton) findViewById(R.id.btn_slientmode);
        vibrateModeButton = (ImageButton) findViewById(R.id.btn_vibratemode);
        repeatView = (RelativeLayout) findViewById(R.id.view_repeat);
        countSpinner = (Spinner) findViewById(R.id.count_spinner);
        countSpinner.setOnItemSelectedListener(this);
        // The adapter takes the labels in order, so spinner positions line up with repeatItems
        // indices.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, repeatItems);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        countSpinner.setAdapter(adapter);
        // Shows the stored count, so the first selection event stores it again instead of Repeat-1.
        countSpinner.setSelection(PreferenceManager.getRepeatCount() - 1);
        backButton.setOnClickListener(this);
        callAnnounceButton.setOnClickListener(this);
        unknownNumberButton.setOnClickListener(this);
        silentModeButton.setOnClickListener(this);
        vibrateModeButton.setOnClickListener(this);
        repeatView.setOnClickListener(this);
        footerView.setOnClickListener(this);
        Intent checkIntent = new Intent();
        checkIntent.setAction(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA);
        // Sets each switch image from its stored flag, so reopening the screen shows earlier
        // choices.
        updateSwitches();
    }

    /**
     * Recurses depth-first through ViewGroups and sets the asset typeface on each TextView leaf; a
     * typeface is created again for every leaf.
     */
    private void applyFont(Context context, View root) {
        // An exception thrown in a child's call is caught inside that call, so the parent's loop
        // moves on to the next sibling instead of stopping.
        try {
            if (root instanceof ViewGroup) {
                ViewGroup viewgroup = (ViewGroup) root;
                for (int i = 0; i < viewgroup.getChildCount(); i++)
                    applyFont(context, viewgroup.getChildAt(i));
            } else if (root instanceof TextView)
                ((TextView) root).setTypeface(Typeface.createFromAsset(context.getAssets(), "montserrat_regular.otf"));
        } catch (Exception e) {
            System.out.println("===================>>>Exception============>>" + e);
        }
    }

    /**
     * Each flag maps to switch_on when true and switch_off when false; onClick changes the same
     * images directly instead of calling this method.
     */
    void updateSwitches() {
        if (PreferenceManager.isCallAnnounce()) {
            callAnnounceButton.setBackgroundResource(R.drawable.switch_on);
        } else {
            callAnnounceButton.setBackgroundResource(R.drawable.switch_off);
        }
        if (PreferenceManager.isUnknownNo()) {
            unknownNumberButton.setBackgroundResource(R.drawable.switch_on);
        } else {
            unknownNumberButton.setBackgroundResource(R.drawable.switch_off);
        }
        if (PreferenceManager.isSilentMode()) {
            silentModeButton.setBackgroundResource(R.drawable.switch_on);
        } else {
            silentModeButton.setBackgroundResource(R.drawable.switch_off);
        }
        if (PreferenceManager.isCallVibrateMode()) {
            vibrateModeButton.setBackgroundResource(R.drawable.switch_on);
        } else {
            vibrateModeButton.setBackgroundResource(R.drawable.switch_off);
        }
    }

    /**
     * Opens the repeat-count layout full screen over a translucent black backdrop.
     */
    void showRepeatDialog() {
        final Dialog dialog = new Dialog(CallSetting.this, R.style.GdxTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ColorDrawable colorDrawable = new ColorDrawable(Color.BLACK);
        // Alpha 100 out of 255 makes the black backdrop about 39 percent opaque, so the settings
        // screen stays faintly visible.
        colorDrawable.setAlpha(100);
        dialog.getWindow().setBackgroundDrawable(colorDrawable);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.setContentView(R.layout.dialog_repeatcount);
        dialog.show();
    }

    /**
     * Every call creates a new loader and replaces the field, so the listener below always checks
     * the loader that this call started.
     */
    public void showInterstitial() {
        interstitialAd = new InterstitialAdLoader(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.intersial_id));
        interstitialAd.loadAd(new AdRequestParams.Builder().build());

        interstitialAd.setAdListener(new InterstitialAdListener(this) {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // Shows the ad only once loading has finished, so the interstitial appears after a
                // short delay rather than at the tap itself.
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                }
            }
        });
    }

    /**
     * The ad bar must already be found before this runs, because the handler callback writes to
     * the adBar field when the banner reports success.
     */
    private void loadBannerAd(FrameLayout frameLayout) {
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                // Message 121 from the banner listener reveals the ad bar
                if (message.what == 121) {
                    adBar.setVisibility(View.VISIBLE);
                }
                // Returning false lets the Handler's own handleMessage run as well; it does
                // nothing here.
                return false;
            }
        });
        adView = new AdView(getApplicationContext());
        adView.setAdUnitId(getResources().getString(R.string.banner_id));
        adView.setAdSize(AdSizes.BANNER);
        adView.setAdListener(new BannerAdListener(getApplicationContext(), handler));
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        frameLayout.addView(adView, params);
        // Loading starts after the view is attached; the frame stays GONE until the listener's
        // message arrives.
        adView.loadAd(new AdRequestParams.Builder().build());
        System.out.println("admob called");

    }

    @Override
    public void onBackPressed() {
        // The intent is started from the application context, not an activity, so
        // FLAG_ACTIVITY_NEW_TASK is needed to launch it.
        Intent intent = new Intent(getApplicationContext(), MyActivity.class);
        ActivityOptions activityOptions = ActivityOptions.makeCustomAnimation(getApplicationContext(), R.anim.enter, R.anim.exits);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getApplicationContext().startActivity(intent, activityOptions.toBundle());
        // Finishing removes this screen from the stack, so going back from MyActivity does not
        // return here.
        finish();
    }

    @Override
    public void onClick(View view) {
        // nextInt(3) yields 0, 1 or 2, so the check for 2 shows an interstitial on about one tap
        // in three; each branch except the footer rolls this way.
        if (view == backButton) {
            int v = new Random().nextInt(3);
            if (v == 2) {
                showInterstitial();
            }

            Intent intent = new Intent(getApplicationContext(), MyActivity.class);
            ActivityOptions activityOptions = ActivityOptions.makeCustomAnimation(getApplicationContext(), R.anim.enter, R.anim.exits);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getApplicationContext().startActivity(intent, activityOptions.toBundle());
            finish();
        } else if (view == callAnnounceButton) {
            int v = new Random().nextInt(3);
            if (v == 2) {
                showInterstitial();
            }
            // Each toggle reads the stored flag, writes its inverse, and sets the matching image;
            // a switch stored as true becomes false and shows switch_off.
            if (PreferenceManager.isCallAnnounce()) {
                PreferenceManager.setCallAnnounce(false);
                callAnnounceButton.setBackgroundResource(R.drawable.switch_off);
            } else {
                PreferenceManager.setCallAnnounce(true);
                callAnnounceButton.setBackgroundResource(R.drawable.switch_on);
            }
            System.out.println("=======>>GETPrefrance===>--->>GETCALLANNOUNCE--->>" + PreferenceManager.isCallAnnounce());
        } else if (view == unknownNumberButton) {
            int v = new Random().nextInt(3);
            if (v == 2) {
                showInterstitial();
            }
            if (PreferenceManager.isUnknownNo()) {
                PreferenceManager.setUnknownNo(false);
                unknownNumberButton.setBackgroundResource(R.drawable.switch_off);
            } else {
                PreferenceManager.setUnknownNo(true);
                unknownNumberButton.setBackgroundResource(R.drawable.switch_on);
            }
            System.out.println("=======>>GETPrefrance===>--->>GETUNKNOWNNUMBER--->>" + PreferenceManager.isUnknownNo());
        } else if (view == silentModeButton) {
            int v = new Random().nextInt(3);
            if (v == 2) {
                showInterstitial();
            }
            if (PreferenceManager.isSilentMode()) {
                PreferenceManager.setSilentMode(false);
                silentModeButton.setBackgroundResource(R.drawable.switch_off);
            } else {
                PreferenceManager.setSilentMode(true);
                silentModeButton.setBackgroundResource(R.drawable.switch_on);
            }
            System.out.println("=======>>GETPrefrance===>--->>GETSLIENTMODE--->>" + PreferenceManager.isSilentMode());
        } else if (view == vibrateModeButton) {
            int v = new Random().nextInt(3);
            if (v == 2) {
                showInterstitial();
            }
            if (PreferenceManager.isCallVibrateMode()) {
                PreferenceManager.setCallVibrateMode(false);
                vibrateModeButton.setBackgroundResource(R.drawable.switch_off);
            } else {
                PreferenceManager.setCallVibrateMode(true);
                vibrateModeButton.setBackgroundResource(R.drawable.switch_on);
            }
            System.out.println("=======>>GETPrefrance===>--->>GET_CALL_VIBRATEMODE--->>" + PreferenceManager.isCallVibrateMode());
        } else if (view == repeatView) {
            int v = new Random().nextInt(3);
            if (v == 2) {
                showInterstitial();
            }
            showRepeatDialog();
        } else if (view == footerView) {
            speakAnnouncement();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.callsetting);
        initViews();
        // Passing this as the listener means onInit runs later, once the engine is ready, so
        // speech is only configured after that callback.
        tts = new TextToSpeech(this, this);
        ownTts = tts;
        // Opening the screen gets the same one-in-three ad roll as the buttons.
        int v = new Random().nextInt(3);
        if (v == 2) {
            showInterstitial();
        }
        adBar = (FrameLayout) findViewById(R.id.addbar);
        // Hidden first so the empty bar takes no space until a banner actually loads.
        adBar.setVisibility(View.GONE);
        loadBannerAd(adBar);
    }

    @Override
    public void onDestroy() {
        // ownTts is built in onCreate, so this guards against a destroy before construction
        // finished.
        if (ownTts != null) {
            ownTts.stop();
            ownTts.shutdown();
        }
        // adView is created in onCreate by loadBannerAd, so it is present by the time the activity
        // is destroyed.
        adView.destroy();
        super.onDestroy();
    }

    @Override
    public void onInit(int status) {
        if (status == TextToSpeech.SUCCESS) {

            // Reads the static field, which onCreate has already set to this screen's engine
            // before the callback can arrive.
            int result = tts.setLanguage(Locale.US);

            // Both missing voice data and an unsupported language are only logged; the engine
            // stays in use with whatever language it had.
            if (result == TextToSpeech.LANG_MISSING_DATA
                    || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                Log.e("TTS", "This Language is not supported");
            }
        } else {
            Log.e("TTS", "Initilization Failed!");
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        // The spinner holds the repeatItems strings, so the selected item is one of the three
        // labels.
        String sel = adapterView.getItemAtPosition(position).toString();
        System.out.println("========>>>ITEMSELECTED===>" + sel);
        if (sel == "Repeat-1") {
            System.out.println("========>>>ITEMSELECTED===>item1");
            // Each branch stores the count that matches its label, so Repeat-2 leaves a stored
            // value of 2.
            PreferenceManager.setRepeatCount(0);
            PreferenceManager.setRepeatCount(1);
        } else if (sel == "Repeat-2") {
            System.out.println("========>>>ITEMSELECTED===>item2");
            PreferenceManager.setRepeatCount(0);
            PreferenceManager.setRepeatCount(2);
        } else if (sel == "Repeat-3") {
            System.out.println("========>>>ITEMSELECTED===>item3");
            PreferenceManager.setRepeatCount(0);
            PreferenceManager.setRepeatCount(3);
        }
        System.out.println("========>>>ITEMSELECTED===>PrefranceValue====>" + PreferenceManager.getRepeatCount());
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    /**
     * Static so callers without an instance can play the sample; it speaks through whichever
     * engine onCreate set last, and QUEUE_FLUSH drops any speech still queued.
     */
    public static void speakAnnouncement() {
        tts.speak("CallAnnouncer", TextToSpeech.QUEUE_FLUSH, null, "id1");
    }

    @Override
    public void onPause() {
        super.onPause();


        // Finishing here means the screen does not outlive going to the background; each visit
        // runs onCreate again, which rebuilds the views, the speech engine and the ads.
        finish();
    }
}
