/*
 * Static helpers over the same default SharedPreferences that VMSApp reads, looked up on every
 * call through VMSApp.getInstance, so they need the application to exist first. Writes use apply,
 * which updates the in-memory values at once and writes to disk in the background.
 */
package renterix.me.vms.common;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import renterix.me.phone.VMSApp;

/** The app's stored settings (the default SharedPreferences of VMSApp), by key. */
public final class Preferences {
    private Preferences() {
    }

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(VMSApp.getInstance());
    }

    public static int getInt(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    public static void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public static String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }
}
