/*
 * Reads the status bar height once, when the helper is built. getConfig always returns that same
 * Config, so a later configuration change is not reflected.
 */
package renterix.me.vms.d;

import android.app.Activity;
import android.content.res.Resources;

/** Facts about the system status bar of an activity's window. */
public class StatusBarHelper {
    private final Config config;

    public StatusBarHelper(Activity activity) {
        this.config = new Config(activity.getResources());
    }

    public Config getConfig() {
        return config;
    }

    public static class Config {
        private final int statusBarHeight;

        Config(Resources res) {
            // Looks up the platform's status_bar_height dimension by name. An id of 0 means the
            // resource is absent, which gives a height of 0.
            int id = res.getIdentifier("status_bar_height", "dimen", "android");
            statusBarHeight = id > 0 ? res.getDimensionPixelSize(id) : 0;
        }

        /** The status bar height in pixels, 0 when the system doesn't say. */
        public int getStatusBarHeight() {
            return statusBarHeight;
        }
    }
}
