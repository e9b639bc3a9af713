/*
 * Single callback that hands a play-to device picked in the settings dialog, and its url, back to
 * the caller.
 */
package renterix.me.vms.dialog;

/** Told which play-to device was picked in SettingsDialog, with the url it was shown for (may be null). */
public interface SettingsListener {
    void onDeviceSelected(String device, String url);
}
