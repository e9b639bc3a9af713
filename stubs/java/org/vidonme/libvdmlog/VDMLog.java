// Replacement for the maker's log library (VDMLog): writes to the Android log under the tag "VDMLog".
package org.vidonme.libvdmlog;

import android.util.Log;

public final class VDMLog {
    private static final String TAG = "VDMLog";

    private VDMLog() {
    }

    public static void info(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }
}
