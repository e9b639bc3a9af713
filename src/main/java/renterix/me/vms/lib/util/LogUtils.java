/*
 * Thin wrappers over android.util.Log at info and debug level. String.valueOf writes "null" for a
 * null message instead of passing null to Log.
 */
package renterix.me.vms.lib.util;

import android.util.Log;

/** Info and debug lines of the detail pages, under one tag. */
public final class LogUtils {
    private static final String TAG = "VMS";

    private LogUtils() {
    }

    public static void info(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void debug(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}
