/*
 * Checks MyActivity's start-up and its buttons with Robolectric. setUp builds the activity, keeps
 * the voice-data check it starts for a result, then clears the queue of started activities, so
 * each test sees only what its own actions start. The tests then feed results to that check, click
 * the share and rate buttons, send a ringing broadcast, and answer the exit dialog.
 */
package com.melvalia.game.caller.name.annoucer.announcement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MyActivityTest {
    private MyActivity activity;
    private ShadowActivity shadow;
    private ShadowActivity.IntentForResult ttsCheck;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(MyActivity.class).setup().get();
        shadow = shadowOf(activity);
        // Must be taken before the queue is cleared, or the check intent is lost for later tests.
        ttsCheck = shadow.getNextStartedActivityForResult();
        shadow.clearNextStartedActivities();
    }

    @Test
    public void opensWithButtonsFontPermissionsTtsCheckAndReceivers() {
        for (int id : new int[]{R.id.bt_call, R.id.bt_sms, R.id.bt_share, R.id.bt_rate, R.id.bt_setting}) {
            assertNotNull(activity.findViewById(id));
        }
        // The label is taken as the second child of the call button's parent, so this relies on
        // that layout order.
        TextView label = (TextView) ((ViewGroup) activity.findViewById(R.id.bt_call).getParent()).getChildAt(1);
        assertTrue(shadowOf(label.getTypeface()).getFontDescription().getFamilyName().endsWith("montserrat_regular.otf"));
        // Only the last permission request is inspected, so READ_CONTACTS must be in that request.
        assertTrue(Arrays.asList(shadow.getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.READ_CONTACTS));
        assertEquals(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA, ttsCheck.intent.getAction());
        // The activity matches the check's result by request code 1, so changing either side
        // breaks the pass and fail handling.
        assertEquals(1, ttsCheck.requestCode);
        // Receivers are looked up on the application, so they must be registered at run time for
        // these exact actions.
        assertTrue(shadowOf(activity.getApplication()).hasReceiverForIntent(new Intent("android.provider.Telephony.SMS_RECEIVED")));
        assertTrue(shadowOf(activity.getApplication()).hasReceiverForIntent(new Intent("android.intent.action.PHONE_STATE")));
    }

    @Test
    public void ttsCheckPassCreatesSpeakerElseOpensInstall() {
        Intent check = ttsCheck.intent;
        // Reset so that an instance found afterwards can only come from handling the pass result.
        ShadowTextToSpeech.reset();
        shadow.receiveResult(check, TextToSpeech.Engine.CHECK_VOICE_DATA_PASS, null);
        assertNotNull(ShadowTextToSpeech.getLastTextToSpeechInstance());
        // A passing check starts no other activity.
        assertNull(shadow.getNextStartedActivity());

        // The same check intent answered with a fail result must open the engine's data installer
        // instead.
        shadow.receiveResult(check, TextToSpeech.Engine.CHECK_VOICE_DATA_FAIL, null);
        assertEquals(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA, shadow.getNextStartedActivity().getAction());
    }

    @Test
    public void callRingingBeforeTheTtsCheckIsAnsweredDoesNotCrash() {
        PreferenceManager.setUnknownNo(true);
        activity.sendBroadcast(new Intent("android.intent.action.PHONE_STATE")
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING)
                .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, "5550000"));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void shareOffersStoreAddress() {
        activity.findViewById(R.id.bt_share).performClick();
        Intent chooser = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the actual send intent in EXTRA_INTENT, which carries the shared text.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", send.getType());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=" + activity.getPackageName()));
    }

    @Test
    public void rateOpensMarketOrElseWebStore() {
        activity.findViewById(R.id.bt_rate).performClick();
        // Robolectric does not check by default whether an activity can handle an intent, so the
        // market URI is started as is.
        assertEquals(Uri.parse("market://details?id=" + activity.getPackageName()), shadow.getNextStartedActivity().getData());

        String web = "https://play.google.com/store/apps/details?id=" + activity.getPackageName();
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        // Only the web store URI gets a handler; with activity checks on, starting the unresolved
        // market URI fails, and the activity must fall back to the web address.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        shadowOf(activity.getApplication()).checkActivities(true);
        activity.findViewById(R.id.bt_rate).performClick();
        assertEquals(Uri.parse(web), shadow.getNextStartedActivity().getData());
    }

    @Test
    public void backAsksToExitAndYesGoesHome() {
        activity.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Want To Exit App?", shadowOf(dialog).getMessage().toString());
        // Dialog button clicks are dispatched through a handler message, so the looper is run
        // before checking that nothing was started.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadow.getNextStartedActivity());

        activity.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The positive answer sends the user to the home screen rather than only finishing.
        assertTrue(shadow.getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
    }
}
