/*
 * Resolves and creates a named app folder, preferring the external app storage.
 */
package renterix.me.vms.lib.util;

import android.content.Context;

import java.io.File;

/** App folders on the device. */
public final class FileUtils {
    private FileUtils() {
    }

    /**
     * The folder name (for example "/Log") under the app's external files folder, or under its
     * internal files folder when there is no external storage; made when missing. Null when it
     * can't be made.
     */
    public static File getDir(Context context, String name) {
        File base = context.getExternalFilesDir(null);
        if (base == null) {
            base = context.getFilesDir();
        }
        File dir = new File(base, name);
        // An existing folder is returned without calling mkdirs. A name that exists as a plain
        // file fails mkdirs and gives null.
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return null;
        }
        return dir;
    }
}
