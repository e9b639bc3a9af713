/*
 * Static wrappers over one private SharedPreferences file reached through the application
 * instance, so VMSApp must exist before any call. Every write is committed synchronously on the
 * calling thread. The save overloads are aliases for putString and putInt.
 */
package renterix.me.vms.util;

import android.content.Context;
import android.content.SharedPreferences;

import renterix.me.phone.VMSApp;

/**
 * The saved menu choices (filters, sorts, show modes), in the app's "filter_prefs" preferences.
 * Saving null removes the key.
 */
public final class FilterPrefs {
    private FilterPrefs() {
    }

    private static SharedPreferences prefs() {
        // Looked up on each call rather than held in a field.
        return VMSApp.getInstance().getSharedPreferences("filter_prefs", Context.MODE_PRIVATE);
    }

    public static String getString(String key) {
        return prefs().getString(key, null);
    }

    public static void putString(String key, String value) {
        if (value == null) {
            // Removing on null means a later getString returns null, the same as for a key never
            // saved.
            prefs().edit().remove(key).commit();
        } else {
            prefs().edit().putString(key, value).commit();
        }
    }

    public static int getInt(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    public static void putInt(String key, int value) {
        prefs().edit().putInt(key, value).commit();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).commit();
    }

    public static void save(String key, String value) {
        putString(key, value);
    }

    public static void save(String key, int value) {
        putInt(key, value);
    }
}
