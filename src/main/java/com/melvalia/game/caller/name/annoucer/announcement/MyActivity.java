/*
 * Announces incoming calls and SMS senders aloud through text-to-speech while this activity
 * exists, and offers buttons for call settings, SMS settings, sharing and rating. onCreate wires
 * the views and asks for runtime permissions. It then starts the TTS data check and registers two
 * broadcast receivers; onActivityResult creates speech only if that check passes. Each receiver
 * looks the number up in contacts, which sets a static unknown flag, and then picks a named or
 * raw-number announcement from the ringer mode and the stored preferences. The announce methods
 * read the repeat count and speak through speech, and onDestroy unregisters both receivers and
 * shuts speech down.
 */
package com.melvalia.game.caller.name.annoucer.announcement;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.speech.tts.TextToSpeech;
import android.telephony.SmsMessage;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import unnamed.AdRequestParams;
import unnamed.InterstitialAdListener;
import unnamed.InterstitialAdLoader;
import unnamed.Speaker;

public class MyActivity extends Activity implements View.OnClickListener {
    /**
     * Static flag shared with the phone receiver. initViews seeds it from the unknown-number
     * preference, and every call lookup then overwrites it: true when the number matches no
     * contact.
     */
    public static boolean unknownNumber = false;
    ImageButton callSettingBt;
    ImageButton sms_setting_bt;
    ImageButton ShareBt;
    ImageButton RateBt;
    ImageButton moreBt;
    RelativeLayout mainRL;
    /**
     * Written by lookupSmsSenderName on each received SMS. True means the sender has no contact
     * entry, so the raw address is spoken instead of a name.
     */
    public static boolean unknownSmsNumber = false;
    private static String outgoingNumber;
    /**
     * Stays null until the TTS data check passes. Every announce method and onDestroy test it for
     * null before use, so events arriving earlier are silently dropped.
     */
    private Speaker speech;
    private BroadcastReceiver smsReceiver;
    private BroadcastReceiver phoneStateReceiver;
    private InterstitialAdLoader interstitialAd;
    private final int ttsCheckRequestCode = 1;
    private final int longDelay = 5000;
    private final int shortDelay = 1200;

    /**
     * Opens a chooser over every app that accepts plain text. It passes a subject and a
     * recommendation whose store link is built from this package name, so the link always points
     * at the installed app id.
     */
    void shareApp() {
        final String appPackageName = getPackageName();// package name of the
        // app
        final Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Caller Name Announcer");
        sendIntent
                .putExtra(
                        Intent.EXTRA_TEXT,
                        "Caller Name Announcer"
                                + "\n\nLet me recommend you this application\n\nhttps://play.google.com/store/apps/details?id="
                                + appPackageName);
        startActivity(Intent.createChooser(sendIntent, "Share With Frinds"));
    }

    /**
     * Tries the market: scheme first so an installed store app opens the listing directly.
     */
    void rateApp() {
        final String appPackageName = getPackageName();// package name of the
        // app

        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri
                    .parse("market://details?id=" + appPackageName)));
        } catch (ActivityNotFoundException anfe) {
            // No activity handled the market: scheme, so startActivity threw
            // ActivityNotFoundException; the same listing is opened as a web page instead.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri
                    .parse("https://play.google.com/store/apps/details?id="
                            + appPackageName)));
        }
    }

    /**
     * Must run after setContentView, because each findViewById here expects the layout to be
     * inflated already. All five buttons share this activity's onClick, which tells them apart by
     * reference.
     */
    void initViews() {
        callSettingBt = (ImageButton) findViewById(R.id.bt_call);
        sms_setting_bt = (ImageButton) findViewById(R.id.bt_sms);
        ShareBt = (ImageButton) findViewById(R.id.bt_share);
        RateBt = (ImageButton) findViewById(R.id.bt_rate);
        moreBt = (ImageButton) findViewById(R.id.bt_setting);
        mainRL = (RelativeLayout) findViewById(R.id.mainrootview);
        callSettingBt.setOnClickListener(this);
        sms_setting_bt.setOnClickListener(this);
        ShareBt.setOnClickListener(this);
        RateBt.setOnClickListener(this);
        moreBt.setOnClickListener(this);
        // Walks the whole view tree under the root layout so each TextView gets the custom font;
        // the ImageButtons are not TextViews and are skipped.
        applyTypeface(getApplicationContext(), mainRL);
        // Runtime permission requests exist only from API 23 on; on older versions the manifest
        // permissions are granted at install.
        if (android.os.Build.VERSION.SDK_INT >= 23) {
            requestAppPermissions();
        }
        // Seeds the call flag before any lookup has happened; the first ringing call's contact
        // lookup replaces this value.
        if (PreferenceManager.isUnknownNo()) {
            unknownNumber = true;
        } else {
            unknownNumber = false;
        }
    }

    /**
     * Asks the installed TTS engine whether its voice data is present. The answer arrives
     * asynchronously in onActivityResult, so speech is still null while onCreate goes on to
     * register the receivers.
     */
    private void checkTtsData() {
        final Intent intent = new Intent();
        intent.setAction(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA);
        // The request code must match the check in onActivityResult.
        startActivityForResult(intent, ttsCheckRequestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == ttsCheckRequestCode) {
            if (resultCode == TextToSpeech.Engine.CHECK_VOICE_DATA_PASS) {
                // The announce methods speak only once this branch has run.
                speech = new Speaker(this);
            } else {
                // Without voice data the engine's installer is opened and speech stays null. Only
                // onCreate starts the check, so nothing is announced until the activity is created
                // again.
                final Intent installIntent = new Intent();
                installIntent.setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
                startActivity(installIntent);

            }
        }
    }

    // Check permisson
    @TargetApi(Build.VERSION_CODES.M)
    private boolean collectUngrantedPermission(
            List<String> requestingPermissions, String permission) {
        // Every ungranted permission is queued for the request. The result is false only when the
        // permission is missing and the system says no rationale is due, which happens before the
        // first request and after the user chose not to be asked again. A granted permission, or
        // one that is due a rationale, gives true.
        if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            requestingPermissions.add(permission);
            if (!shouldShowRequestPermissionRationale(permission)) {
                return false;
            }
        }

        return true;
    }

    // Request the phone, SMS and contact permissions
    @TargetApi(23)
    private void requestAppPermissions() {

        // rejectedPermissions gathers a display label for each check that returned false;
        // requestingPermissions gathers the manifest names that are actually sent to the system.
        List<String> rejectedPermissions = new ArrayList<String>();
        List<String> requestingPermissions = new ArrayList<String>();
        if (!collectUngrantedPermission(requestingPermissions,
                Manifest.permission.READ_PHONE_STATE)) {
            rejectedPermissions.add("Read Storage");
        }
        if (!collectUngrantedPermission(requestingPermissions,
                Manifest.permission.PROCESS_OUTGOING_CALLS)) {
            rejectedPermissions.add("Write Storage");
        }
        if (!collectUngrantedPermission(requestingPermissions,
                Manifest.permission.VIBRATE)) {
            rejectedPermissions.add("Camera");
        }

        if (!collectUngrantedPermission(requestingPermissions,
                Manifest.permission.RECEIVE_SMS)) {
            rejectedPermissions.add("Receive Sms");
        }
        if (!collectUngrantedPermission(requestingPermissions,
                Manifest.permission.READ_SMS)) {
            rejectedPermissions.add("Read Sms");
        }
        if (!collectUngrantedPermission(requestingPermissions,
                Manifest.permission.SEND_SMS)) {
            rejectedPermissions.add("Send Sms");
        }
        if (!collectUngrantedPermission(requestingPermissions,
                Manifest.permission.WRITE_CONTACTS)) {
            rejectedPermissions.add("Write Contact");
        }
        if (!collectUngrantedPermission(requestingPermissions,
                Manifest.permission.READ_CONTACTS)) {
            rejectedPermissions.add("Read Contact");
        }

        // Nothing is requested when every permission is already granted. Both branches below send
        // one request, with code 124, for the whole requestingPermissions list;
        // rejectedPermissions only decides which branch runs.
        if (requestingPermissions.size() > 0) {
            if (rejectedPermissions.size() > 0) {
                for (int i = 0; i < 1; i++) {

                    requestPermissions(
                            requestingPermissions
                                    .toArray(new String[requestingPermissions
                                            .size()]), 124);

                }
            } else {
                requestPermissions(requestingPermissions
                        .toArray(new String[requestingPermissions.size()]), 124);
            }
        }
    }

    // READ CONTACT NAME USING INCOMING NUMBER
    private String lookupContactName(String incomingPhoneNumber) {
        // Starts as the number itself, so the caller is still identified by number when no contact
        // matches.
        String contactName = incomingPhoneNumber;
        // The contacts provider's phone lookup matches this number against stored ones. Uri.encode
        // keeps characters such as '+' or '#' from breaking the appended path segment.
        Uri phoneUri = Uri.withAppendedPath(
                ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
                Uri.encode(incomingPhoneNumber));
        String[] PROJECTION = new String[]{ContactsContract.Contacts.DISPLAY_NAME};
        Cursor cursor = getContentResolver().query(phoneUri, PROJECTION, null,
                null, null);
        // Only the first matching contact's name is used when several contacts share the number.
        // This also sets unknownNumber as a side effect, which the ringing branch checks next. A
        // null cursor (contacts unreadable) counts as no match.
        if (cursor != null && cursor.moveToFirst()) {
            System.out.println("===========ReturnNameIs===>" + cursor.getString(0));
            unknownNumber = false;

            contactName = cursor.getString(0);

        } else {
            unknownNumber = true;
        }
        // Closed on both paths; the name was already copied out of the cursor as a String.
        if (cursor != null) {
            cursor.close();
        }
        return contactName;
    }

    // READ CONTACT NAME USING SMS SENDER NUMBER
    private String lookupSmsSenderName(String incomingPhoneNumber) {
        // Same lookup as lookupContactName, but it writes unknownSmsNumber instead of
        // unknownNumber, so an SMS that arrives while a call rings leaves the call flag alone.
        String contactName = incomingPhoneNumber;
        Uri phoneUri = Uri.withAppendedPath(
                ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
                Uri.encode(incomingPhoneNumber));
        String[] PROJECTION = new String[]{ContactsContract.Contacts.DISPLAY_NAME};

        Cursor cursor = getContentResolver().query(phoneUri, PROJECTION, null,
                null, null);
        if (cursor != null && cursor.moveToFirst()) {
            System.out.println("===========ReturnNameIs===>" + cursor.getString(0));
            unknownSmsNumber = false;
            contactName = cursor.getString(0);
        } else {
            unknownSmsNumber = true;
        }
        if (cursor != null) {
            cursor.close();
        }
        return contactName;
    }

    // SMS RECEIVER
    private void createSmsReceiver() {
        // Runs on the main thread for each SMS_RECEIVED broadcast while it is registered, and
        // calls the announce methods directly from there.
        smsReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                // The SMS broadcast carries its raw PDUs under the "pdus" extra; a broadcast with
                // no extras does nothing.
                Bundle bundle = intent.getExtras();
                SmsMessage[] msgs = null;
                String smsFrom = "";
                if (bundle != null) {
                    // A long SMS arrives as several PDUs of one message from one sender, so only
                    // the first is parsed and announced. For example, a message split into 3 PDUs
                    // from one contact is announced once.
                    Object[] pdus = (Object[]) bundle.get("pdus");
                    msgs = new SmsMessage[pdus.length];
                    for (int i = 0; i < msgs.length; i++) {
                        msgs[i] = SmsMessage.createFromPdu((byte[]) pdus[i]);
                        String str = msgs[i].getDisplayMessageBody();
                        smsFrom = msgs[i].getOriginatingAddress();
                        // Must come before the check below, because it sets unknownSmsNumber,
                        // which picks the known or unknown branch.
                        String realFrom = lookupSmsSenderName(smsFrom);
                        // Clears the call flag shared through Speaker before an SMS announcement;
                        // the phone receiver's ringing branch sets it back to true.
                        Speaker.callInProgress = false;
                        if (!unknownSmsNumber) {

                            AudioManager manager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                            // The music stream is set to index 20 with flags 0, so no volume panel
                            // appears. This happens before the ringer-mode checks, so it applies
                            // even when those checks end up speaking nothing.
                            manager.setStreamVolume(AudioManager.STREAM_MUSIC,20, 0);

                            AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                            int ringermode = am.getRingerMode();
                            // Normal ringer mode always announces. Silent mode announces only if
                            // the SMS silent preference is on, vibrate mode only if the SMS vibrate
                            // preference is on; both default to true.
                            if (ringermode == AudioManager.RINGER_MODE_SILENT) {
                                if (PreferenceManager.isSmsSilentMode()) {
                                    announceMessage(realFrom);
                                }
                            } else if (ringermode == AudioManager.RINGER_MODE_VIBRATE) {

                                if (PreferenceManager.isSmsVibrateMode()) {

                                    announceMessage(realFrom);
                                }

                            } else if (ringermode == AudioManager.RINGER_MODE_NORMAL) {

                                announceMessage(realFrom);
                            }

                        } else if (unknownSmsNumber) {

                            // Follows the same ringer-mode rules as the known branch, but the raw
                            // originating address is passed to announceUnknownMessage, which also
                            // needs the SMS unknown-number preference to speak.
                            AudioManager manager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                            manager.setStreamVolume(AudioManager.STREAM_MUSIC,20, 0);
                            AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                            int ringermode = am.getRingerMode();
                            if (ringermode == AudioManager.RINGER_MODE_SILENT) {
                                if (PreferenceManager.isSmsSilentMode()) {
                                    announceUnknownMessage(msgs[i]
                                            .getOriginatingAddress());

                                }
                            } else if (ringermode == AudioManager.RINGER_MODE_VIBRATE) {

                                if (PreferenceManager.isSmsVibrateMode()) {
                                    announceUnknownMessage(msgs[i]
                                            .getOriginatingAddress());

                                }
                            } else if (ringermode == AudioManager.RINGER_MODE_NORMAL) {

                                announceUnknownMessage(msgs[i]
                                        .getOriginatingAddress());
                            }

                        }
                        // Leaves the loop after the first PDU, so the other msgs slots stay null
                        // and are never read.
                        break;
                    }
                }
            }
        };
    }

    // Phone State Broadcast Receiver
    private void createPhoneStateReceiver() {
        // Handles the broadcasts this activity registers it for. Only the ringing state does any
        // work; the idle and off-hook branches are empty.
        phoneStateReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context arg0, Intent intent) {

                // The action is compared first; any broadcast other than a new outgoing call goes
                // to the else branch and reads its state extra.
                if (intent.getAction().equals(
                        Intent.ACTION_NEW_OUTGOING_CALL)) {

                    outgoingNumber = intent
                            .getExtras()
                            .getString(Intent.EXTRA_PHONE_NUMBER);

                } else {
                    String state = intent.getExtras().getString(
                            TelephonyManager.EXTRA_STATE);
                    String number = intent.getExtras().getString(
                            TelephonyManager.EXTRA_INCOMING_NUMBER);
                    if (state.equals(TelephonyManager.EXTRA_STATE_IDLE)) {

                    } else if (state
                            .equals(TelephonyManager.EXTRA_STATE_OFFHOOK)) {

                    } else if (state
                            .equals(TelephonyManager.EXTRA_STATE_RINGING)) {
                        // INCOMING CALL IS RINGING
                        String incomingNumber = intent.getExtras().getString(
                                TelephonyManager.EXTRA_INCOMING_NUMBER);
                        // realCaller holds the contact name when one matches. The unknown branch
                        // below speaks incomingNumber directly instead.
                        String realCaller = lookupContactName(incomingNumber);
                        // Marks in Speaker that a call is ringing; the SMS receiver resets it to
                        // false.
                        Speaker.callInProgress = true;
                        // Same ringer-mode rules as for SMS, but using the call silent preference
                        // (default false) and call vibrate preference (default true). As on the
                        // SMS path, unknown callers are announced only with the unknown-number
                        // preference on.
                        if (!unknownNumber) {
                            // Same volume step as on the SMS path: the music stream goes to index
                            // 20 before the mode checks decide whether to speak.
                            AudioManager manager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                            manager.setStreamVolume(AudioManager.STREAM_MUSIC,
                                    20, 0);
                            AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                            int ringermode = am.getRingerMode();
                            if (ringermode == AudioManager.RINGER_MODE_SILENT) {

                                if (PreferenceManager.isSilentMode()) {

                                    announceCall(realCaller);
                                }
                            } else if (ringermode == AudioManager.RINGER_MODE_VIBRATE) {

                                if (PreferenceManager.isCallVibrateMode()) {
                                    announceCall(realCaller);
                                }
                            } else if (ringermode == AudioManager.RINGER_MODE_NORMAL) {
                                announceCall(realCaller);

                            }
                        } else if (PreferenceManager.isUnknownNo()) {
                            // Reached only for numbers with no contact, and only while the
                            // unknown-number preference is on; otherwise an unknown caller is not
                            // announced at all.
                            AudioManager manager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                            manager.setStreamVolume(AudioManager.STREAM_MUSIC,
                                    20, 0);
                            AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                            int ringermode = am.getRingerMode();
                            if (ringermode == AudioManager.RINGER_MODE_SILENT) {

                                if (PreferenceManager.isSilentMode()) {
                                    announceCall(incomingNumber);
                                }
                            } else if (ringermode == AudioManager.RINGER_MODE_VIBRATE) {

                                if (PreferenceManager.isCallVibrateMode()) {
                                    announceCall(incomingNumber);
                                }
                            } else if (ringermode == AudioManager.RINGER_MODE_NORMAL) {
                                announceCall(incomingNumber);

                            }
                        }

                    }

                }

            }

        };

    }

    // Register sms broadcast receiver
    private void registerSmsReceiver() {
        // Registered at runtime, so SMS are announced only between this activity's onCreate and
        // onDestroy; the unregisterReceiver call in onDestroy pairs with this one.
        IntentFilter intentFilter = new IntentFilter(
                "android.provider.Telephony.SMS_RECEIVED");
        registerReceiver(smsReceiver, intentFilter);
    }

    // Register Phone State broadcast receiver
    private void registerPhoneReceiver() {
        // Same lifetime as the SMS receiver: registered in onCreate and unregistered in onDestroy.
        IntentFilter intentFilter = new IntentFilter(
                "android.intent.action.PHONE_STATE");
        registerReceiver(phoneStateReceiver, intentFilter);

    }

    /**
     * A repeat count of 1 to 3 speaks the sentence that many times, after a 2000 ms lead pause and
     * with 1200 ms between repeats. For example, count 3 gives: pause 2000, speak, pause 1200,
     * speak, pause 1200, speak. Any other count speaks nothing, and nothing is spoken unless the
     * sender-name preference is on and the TTS check has created speech.
     */
    void announceMessage(String caller) {
        if (PreferenceManager.isSenderName() && speech != null) {
            // getRepeatCount is read again in each else-if. With its default of 1, only the last
            // branch speaks: pause 2000, then one sentence.
            if (PreferenceManager.getRepeatCount() == 3) {
                speech.pause(2000);

                speech.speak("You have a new Message from " + caller + "!");
                speech.pause(shortDelay);
                speech.speak("You have a new Message from " + caller + "!");

                speech.pause(shortDelay);
                speech.speak("You have a new Message from " + caller + "!");

            } else if (PreferenceManager.getRepeatCount() == 2) {
                speech.pause(2000);
                speech.speak("You have a new Message from " + caller + "!");
                speech.pause(shortDelay);
                speech.speak("You have a new Message from " + caller + "!");

            } else if (PreferenceManager.getRepeatCount() == 1) {
                speech.pause(2000);
                speech.speak("You have a new Message from " + caller + "!");

            }

        }

    }

    /**
     * Requires both the sender-name and the SMS unknown-number preferences, and speech.
     */
    void announceUnknownMessage(String incomingPhoneNumber) {
        System.out.println("===============>>>>-=-=-=-=-=>>CallUnknowNo====>" + unknownNumber);
        System.out.println("===============>>>>-=-=-=-=-=>>GETCALLANNOUNCE====>" + PreferenceManager.isCallAnnounce());
        // With the stored defaults (sender name on, SMS unknown-number on, repeat count 1), a
        // sender with no contact gets one sentence carrying the raw address after a 2000 ms pause.
        if (PreferenceManager.isSenderName() && PreferenceManager.isSmsUnknownNo() && speech != null) {
            if (PreferenceManager.getRepeatCount() == 3) {
                System.out.println("===============>>>>-=-=-=-=-=>>GETREPEATCOUNT====>" + PreferenceManager.getRepeatCount());
                speech.pause(2000);
                speech.speak("You have a new Message from " + incomingPhoneNumber + "!");
                speech.pause(shortDelay);
                speech.speak("You have a new Message from " + incomingPhoneNumber + "!");
                speech.pause(shortDelay);
                speech.speak("You have a new Message from " + incomingPhoneNumber + "!");
            } else if (PreferenceManager.getRepeatCount() == 2) {
                System.out.println("===============>>>>-=-=-=-=-=>>GETREPEATCOUNT====>" + PreferenceManager.getRepeatCount());
                speech.pause(2000);
                speech.speak("You have a new Message from " + incomingPhoneNumber + "!");
                speech.pause(shortDelay);
                speech.speak("You have a new Message from " + incomingPhoneNumber + "!");
            } else if (PreferenceManager.getRepeatCount() == 1) {
                System.out.println("===============>>>>-=-=-=-=-=>>GETREPEATCOUNT====>" + PreferenceManager.getRepeatCount());
                speech.pause(2000);
                speech.speak("You have a new Message from " + incomingPhoneNumber + "!");
            }

        }

    }

    /**
     * Gated by the call-announce preference and, like announceMessage, by speech having been
     * created; uses the same repeat and pause pattern as announceMessage.
     */
    void announceCall(String caller) {
        System.out.println("====================>>>CallllName=====>>" + PreferenceManager.getRepeatCount());
        // isCallAnnounce defaults to true. So with repeat count 2, a ringing call from a contact
        // gives pause 2000, speak, pause 1200, speak.
        if (PreferenceManager.isCallAnnounce() && speech != null) {

            if (PreferenceManager.getRepeatCount() == 3) {
                speech.pause(2000);

                speech.speak("You have a new Call from " + caller + "!");
                speech.pause(shortDelay);
                speech.speak("You have a new Call from " + caller + "!");

                speech.pause(shortDelay);
                speech.speak("You have a new Call from " + caller + "!");

            } else if (PreferenceManager.getRepeatCount() == 2) {
                speech.pause(2000);

                speech.speak("You have a new Call from " + caller + "!");
                speech.pause(shortDelay);
                speech.speak("You have a new Call from " + caller + "!");

            } else if (PreferenceManager.getRepeatCount() == 1) {
                speech.pause(2000);
                speech.speak("You have a new Call from " + caller + "!");

            }

        }

    }



    /**
     * Order matters here. The layout must be set before initViews, and each receiver is created
     * before it is registered, because the register methods pass the field, which is null until
     * created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_my);
        initViews();
        checkTtsData();
        createSmsReceiver();
        registerSmsReceiver();
        createPhoneStateReceiver();
        registerPhoneReceiver();
        // nextInt(3) returns 0, 1 or 2, so an interstitial is loaded on about one launch in three.
        int i = new Random().nextInt(3);
        if (i == 2) {
            loadInterstitial();
        }

    }

    /**
     * Buttons are matched by reference against the fields set in initViews; the two settings
     * screens open as new activities on top of this one.
     */
    @Override
    public void onClick(View v) {
        if (v == callSettingBt) {

            startActivity(new Intent(getApplicationContext(), CallSetting.class));

        } else if (v == sms_setting_bt) {

            startActivity(new Intent(getApplicationContext(), Smssetting.class));

        } else if (v == ShareBt) {
            shareApp();

        } else if (v == RateBt) {
            rateApp();

        } else if (v == moreBt) {

        }

    }

    @Override
    protected void onDestroy() {
        // Pairs with the two registrations in onCreate; unregisterReceiver throws
        // IllegalArgumentException for a receiver that is not registered, so this relies on
        // onCreate having completed.
        super.onDestroy();
        unregisterReceiver(smsReceiver);
        unregisterReceiver(phoneStateReceiver);
        // speech is only created once the TTS data check has passed
        if (speech != null) {
            speech.shutdown();
        }
    }

    /**
     * Recurses depth first through view groups and sets the font on every TextView, Button
     * subclasses included, creating a new Typeface for each one. Each call has its own try, so a
     * font that fails to load is printed for that view and the walk goes on with its siblings.
     */
    private void applyTypeface(Context context, View v) {
        try {
            if (v instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) v;
                for (int i = 0; i < vg.getChildCount(); i++) {
                    View child = vg.getChildAt(i);
                    applyTypeface(context, child);
                }
            } else if (v instanceof TextView) {
                String fontName = "montserrat_regular.otf";
                Typeface type = Typeface.createFromAsset(context.getAssets(),
                        fontName);
                ((TextView) v).setTypeface(type);
            }
        } catch (Exception e) {

            System.out.println("===================>>>Exception============>>"
                    + e);
        }
    }

    /**
     * Replaces the default back action with a confirmation dialog. super is not called, so back
     * never finishes the activity directly; "No" just dismisses the dialog.
     */
    @Override
    public void onBackPressed() {

        AlertDialog.Builder dialog = new AlertDialog.Builder(MyActivity.this)
                .setTitle("")
                .setMessage(
                        "Want To Exit App?")
                .setPositiveButton("Yes",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                Log.d("CDA", "onBackPressed Called");
                                // "Yes" brings the home screen forward instead of finishing. This
                                // activity is not finished, so onDestroy is not reached and both
                                // receivers stay registered.
                                Intent setIntent = new Intent(Intent.ACTION_MAIN);
                                setIntent.addCategory(Intent.CATEGORY_HOME);
                                setIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(setIntent);
                            }
                        }).setNegativeButton("No", null);
        dialog.show();

    }

    /**
     * Builds an ad request with default parameters and shows the interstitial once its listener
     * reports it loaded. A failed load only passes through to the base listener, so nothing is
     * shown.
     */
    public void loadInterstitial() {
        interstitialAd = new InterstitialAdLoader(MyActivity.this);
        interstitialAd
                .setAdUnitId(getResources().getString(R.string.intersial_id));
        AdRequestParams adRequest = new AdRequestParams.Builder().build();
        interstitialAd.loadAd(adRequest);
        interstitialAd.setAdListener(new InterstitialAdListener(MyActivity.this) {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);

            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();

                }
            }
        });
    }
}
