/*
 * Exercises the two settings screens, CallSetting and Smssetting: switch taps that flip booleans
 * stored in "myGamePreferences" and swap the switch drawable, the shared repeat-count spinner, the
 * test sound, the repeat dialog, leaving a screen, and the ad bar that appears once a banner
 * loads. Spinner and banner callbacks arrive through the main looper, so idle runs it before
 * anything is checked.
 */
package com.melvalia.game.caller.name.annoucer.announcement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private static <T extends Activity> T open(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int drawableOf(Activity screen, int id) {
        // Compares drawables by the resource id they were created from, not by their pixels.
        return shadowOf(screen.findViewById(id).getBackground()).getCreatedFromResId();
    }

    /** Taps a switch that shows stored, then checks the flipped value in the preferences and on the switch. */
    private static void assertTapFlips(Activity screen, int id, String key, boolean stored) {
        assertEquals(stored ? R.drawable.switch_on : R.drawable.switch_off, drawableOf(screen, id));
        screen.findViewById(id).performClick();
        // The default passed to getBoolean is the old value, so if the tap never wrote the key,
        // the read gives stored and the assertion fails.
        assertEquals(!stored, screen.getSharedPreferences("myGamePreferences", Context.MODE_PRIVATE).getBoolean(key, stored));
        assertEquals(stored ? R.drawable.switch_off : R.drawable.switch_on, drawableOf(screen, id));
    }

    @Test
    public void switchTapStoresFlippedSettingAndRedrawsIt() {
        // CallSetting's silent-mode switch starts off and Smssetting's sender-name switch starts
        // on, given fresh preferences for each test.
        assertTapFlips(open(CallSetting.class), R.id.btn_slientmode, "slientmode", false);
        assertTapFlips(open(Smssetting.class), R.id.btn_callannounce, "sendername", true);
    }

    @Test
    public void chosenRepeatCountStaysWhenEitherScreenOpensAgain() {
        Spinner spinner = open(CallSetting.class).findViewById(R.id.count_spinner);
        // Position 2 stores a repeat count of 3 and position 1 stores 2, one more than the
        // position; idle lets the posted selection callback run.
        spinner.setSelection(2);
        idle();
        assertEquals(3, PreferenceManager.getRepeatCount());

        // The count written from CallSetting sets Smssetting's spinner when it opens, so both
        // screens share one stored value.
        spinner = open(Smssetting.class).findViewById(R.id.count_spinner);
        assertEquals(2, spinner.getSelectedItemPosition());
        assertEquals(3, PreferenceManager.getRepeatCount());
        spinner.setSelection(1);
        idle();

        spinner = open(CallSetting.class).findViewById(R.id.count_spinner);
        assertEquals(1, spinner.getSelectedItemPosition());
        assertEquals(2, PreferenceManager.getRepeatCount());
    }

    @Test
    public void testSoundSpeaksCallAnnouncerOnBothScreens() {
        open(CallSetting.class).findViewById(R.id.view_footer).performClick();
        // Each screen speaks through its own static tts field, CallSetting from its footer view
        // and Smssetting from its test-sound text.
        assertEquals("CallAnnouncer", shadowOf(CallSetting.tts).getLastSpokenText());
        open(Smssetting.class).findViewById(R.id.txt_testSound).performClick();
        assertEquals("CallAnnouncer", shadowOf(Smssetting.tts).getLastSpokenText());
    }

    @Test
    public void repeatRowOpensTheRepeatDialog() {
        open(CallSetting.class).findViewById(R.id.view_repeat).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void backButtonBackKeyAndPauseLeaveTheScreen() {
        CallSetting call = open(CallSetting.class);
        call.findViewById(R.id.btn_back).performClick();
        Intent next = shadowOf(call.getApplication()).getNextStartedActivity();
        assertEquals(MyActivity.class.getName(), next.getComponent().getClassName());
        // The back button both opens MyActivity and finishes this screen.
        assertTrue(call.isFinishing());

        Smssetting sms = open(Smssetting.class);
        sms.onBackPressed();
        assertEquals(MyActivity.class.getName(), shadowOf(sms.getApplication()).getNextStartedActivity().getComponent().getClassName());

        // Pausing alone finishes the screen, so leaving it by any route closes it.
        ActivityController<CallSetting> paused = Robolectric.buildActivity(CallSetting.class).setup().pause();
        assertTrue(paused.get().isFinishing());
    }

    @Test
    public void bannerLoadRevealsTheAdBar() {
        ActivityController<Smssetting> controller = Robolectric.buildActivity(Smssetting.class).create();
        // Right after create the posted banner load has not run, so the bar is still hidden.
        assertEquals(View.GONE, controller.get().findViewById(R.id.addbar).getVisibility());
        idle();
        // Running the looper delivers onAdLoaded, which BannerAdListener turns into message 121
        // that reveals the bar.
        assertEquals(View.VISIBLE, controller.get().findViewById(R.id.addbar).getVisibility());
        CallSetting call = open(CallSetting.class);
        // Showing the interstitial after its load must leave the revealed bar visible.
        call.showInterstitial();
        idle();
        assertEquals(View.VISIBLE, call.findViewById(R.id.addbar).getVisibility());
    }
}
