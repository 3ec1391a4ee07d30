/*
 * Drives MyActivity's broadcast receivers with SMS and ringing-call intents and checks what the
 * TextToSpeech shadow recorded as spoken. setUp installs a fake contacts provider, builds the
 * activity, answers its voice-data check with a pass so a speech engine is created, and fires that
 * engine's init. Each test sets announcement preferences through PreferenceManager before
 * broadcasting, then reads the spoken list after running the main looper.
 */
package com.melvalia.game.caller.name.annoucer.announcement;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.speech.tts.TextToSpeech;
import android.telephony.TelephonyManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AnnounceTest {
    /** GSM SMS-DELIVER from 5551234 with the body "hello". */
    private static final byte[] SMS_PDU = {0x00, 0x04, 0x07, (byte) 0x81, 0x55, 0x15, 0x32, (byte) 0xF4, 0x00, 0x00,
            0x52, 0x21, 0x51, 0x51, 0x65, 0x00, 0x00, 0x05, (byte) 0xE8, 0x32, (byte) 0x9B, (byte) 0xFD, 0x06};

    /** Contacts: 5551234 is Alice, every other number is in no contact. */
    public static class Contacts extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // The row carries one value, so the app's query must ask for exactly one column, or
            // MatrixCursor.addRow throws.
            MatrixCursor cursor = new MatrixCursor(projection);
            // Only the URI's last segment is compared, so any lookup URI ending in 5551234 gives
            // Alice; any other number gets an empty cursor, which the tests expect to be announced
            // by number.
            if ("5551234".equals(uri.getLastPathSegment())) {
                cursor.addRow(new Object[]{"Alice"});
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private MyActivity activity;
    private TextToSpeech speaker;

    @Before
    public void setUp() {
        // Registered before the activity is built, so every contacts query the app makes reaches
        // Contacts.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        activity = Robolectric.buildActivity(MyActivity.class).setup().get();
        // setup() starts the voice-data check for a result; answering it with
        // CHECK_VOICE_DATA_PASS makes the activity create its TextToSpeech, which the next line
        // picks up.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent,
                TextToSpeech.Engine.CHECK_VOICE_DATA_PASS, null);
        speaker = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // Init is fired by hand with SUCCESS so the engine's success path runs before any
        // broadcast.
        shadowOf(speaker).getOnInitListener().onInit(TextToSpeech.SUCCESS);
    }

    private List<String> spoken() {
        // Receivers do their work on the main looper, so it is run first; the list keeps every
        // text spoken since setUp, so each assertion also covers earlier broadcasts in the same
        // test.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(speaker).getSpokenTextList();
    }

    private void receiveSms(byte[] pdu) {
        // One PDU wrapped in an Object[] under "pdus", the layout of the platform's SMS_RECEIVED
        // broadcast.
        activity.sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED")
                .putExtra("pdus", new Object[]{pdu}));
    }

    private void ring(String number) {
        // Mimics the platform's PHONE_STATE broadcast for a ringing call with its incoming number.
        activity.sendBroadcast(new Intent("android.intent.action.PHONE_STATE")
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING)
                .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number));
    }

    private void setRinger(int mode) {
        ((AudioManager) activity.getSystemService(Context.AUDIO_SERVICE)).setRingerMode(mode);
    }

    @Test
    public void smsFromContactIsAnnouncedByNameRepeatCountTimes() {
        // With a repeat count of 3 one SMS yields three identical entries in the spoken list.
        PreferenceManager.setRepeatCount(3);
        receiveSms(SMS_PDU);
        assertEquals(Collections.nCopies(3, "You have a new Message from Alice!"), spoken());
    }

    @Test
    public void smsFromUnknownNumberIsAnnouncedWithTheNumberOnlyWithItsSetting() {
        PreferenceManager.setSmsUnknownNo(false);
        receiveSms(unknownSenderPdu());
        assertEquals(Collections.emptyList(), spoken());

        // After the first, silent attempt, the same unknown sender now gives exactly one entry, so
        // the list holds only this announcement.
        PreferenceManager.setSmsUnknownNo(true);
        receiveSms(unknownSenderPdu());
        assertEquals(Arrays.asList("You have a new Message from 5551235!"), spoken());
    }

    private static byte[] unknownSenderPdu() {
        byte[] pdu = SMS_PDU.clone();
        // The test expects this altered byte to make the sender 5551235, a number Contacts does
        // not know.
        pdu[7] = (byte) 0xF5;
        return pdu;
    }

    @Test
    public void ringingCallFromUnknownNumberIsAnnouncedOnlyWithUnknownNumberSetting() {
        PreferenceManager.setUnknownNo(false);
        // 5550000 is in no contact, so only the unknown-number setting decides whether it is
        // announced.
        ring("5550000");
        assertEquals(Collections.emptyList(), spoken());

        PreferenceManager.setUnknownNo(true);
        ring("5550000");
        assertEquals(Arrays.asList("You have a new Call from 5550000!"), spoken());
    }

    @Test
    public void ringerModeAnnouncesOnlyWithThatModesSetting() {
        // With the settings as they start, a call in silent mode is not announced, while the same
        // call in vibrate mode is.
        setRinger(AudioManager.RINGER_MODE_SILENT);
        ring("5551234");
        assertEquals(Collections.emptyList(), spoken());

        setRinger(AudioManager.RINGER_MODE_VIBRATE);
        ring("5551234");
        assertEquals(Arrays.asList("You have a new Call from Alice!"), spoken());

        PreferenceManager.setSmsSilentMode(false);
        setRinger(AudioManager.RINGER_MODE_SILENT);
        receiveSms(SMS_PDU);
        // The list still holds only the earlier call, so an SMS in silent mode with the SMS
        // silent-mode setting off adds nothing.
        assertEquals(1, spoken().size());
    }
}
