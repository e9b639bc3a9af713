/*
 * The same two levels as LogUtils under the same tag: log writes at info level, debug at debug
 * level.
 */
package renterix.me.vms.lib.util;

import android.util.Log;

/** The app's log. */
public final class Logger {
    private static final String TAG = "VMS";

    private Logger() {
    }

    public static void debug(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void log(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }
}
