/*
 * Keeps the user's announcement settings in one private SharedPreferences file, behind static
 * getters and setters that any class can call without a Context. onCreate of this Application
 * subclass fills the static prefs and the shared editor, so every accessor depends on it having
 * run first. Each setter writes one key and commits it synchronously, and each getter returns its
 * stated default when the key was never written.
 */
package com.melvalia.game.caller.name.annoucer.announcement;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;

public class PreferenceManager extends Application {
    /**
     * Set once in onCreate and shared by every static method; while it is still null, any getter
     * throws NullPointerException.
     */
    static SharedPreferences prefs;
    /**
     * One editor is reused for all writes. Each setter commits right away, so a value is on disk
     * before the setter returns.
     */
    static SharedPreferences.Editor prefsEditor;
    public static String lastNumber;

    public static void setRepeatCount(int count) {
        prefsEditor.putInt("repeatcount", count);
        prefsEditor.commit();
    }

    public static void setCallAnnounce(boolean callanncount) {
        prefsEditor.putBoolean("CallAnnounce", callanncount);
        prefsEditor.commit();
    }

    public static boolean isCallAnnounce() {
        return prefs.getBoolean("CallAnnounce", true);
    }

    public static void setUnknownNo(boolean val) {
        prefsEditor.putBoolean("unknowno", val);
        prefsEditor.commit();
    }

    public static boolean isUnknownNo() {
        // Defaults to true, so MyActivity starts with unknownNumber true and announces unknown
        // callers until the user turns this off.
        return prefs.getBoolean("unknowno", true);
    }

    public static void setSilentMode(boolean var) {
        prefsEditor.putBoolean("slientmode", var);
        prefsEditor.commit();
    }

    public static boolean isSilentMode() {
        // The only call setting here that defaults to false: a call ringing in silent ringer mode
        // is not announced unless true was saved.
        return prefs.getBoolean("slientmode", false);
    }

    public static void setCallVibrateMode(boolean var) {
        prefsEditor.putBoolean("callvibratemode", var);
        prefsEditor.commit();
    }

    public static boolean isCallVibrateMode() {
        return prefs.getBoolean("callvibratemode", true);
    }

    // For Sender Name
    public static void setSenderName(boolean var) {
        prefsEditor.putBoolean("sendername", var);
        prefsEditor.commit();
    }

    public static boolean isSenderName() {
        return prefs.getBoolean("sendername", true);
    }

    public static void setSmsVibrateMode(boolean var) {
        prefsEditor.putBoolean("smsvibratemode", var);
        prefsEditor.commit();
    }

    public static boolean isSmsVibrateMode() {
        return prefs.getBoolean("smsvibratemode", true);
    }

    // For Sms Announce
    public static void setSmsSilentMode(boolean var) {
        prefsEditor.putBoolean("smsslientmode", var);
        prefsEditor.commit();
    }

    public static boolean isSmsSilentMode() {
        return prefs.getBoolean("smsslientmode", true);
    }

    public static void setSmsUnknownNo(boolean var) {
        prefsEditor.putBoolean("smsunknowno", var);
        prefsEditor.commit();
    }

    public static boolean isSmsUnknownNo() {
        return prefs.getBoolean("smsunknowno", true);
    }

    // Repeat count
    public static int getRepeatCount() {
        // MyActivity speaks only for counts 1, 2 or 3, and 1 is used when nothing was saved.
        return prefs.getInt("repeatcount", 1);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        lastNumber = "";
        prefs = getSharedPreferences("myGamePreferences", Activity.MODE_PRIVATE);
        prefsEditor = prefs.edit();
    }


}
