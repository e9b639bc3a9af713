/*
 * Chooses a path when a device is picked on the video page. The path is normally the page's
 * filePath; for a disc folder or disc image it is the first entry of the loaded playlist.
 * startPlayback is then called with a new PlayRequest.
 */
package renterix.me.vms.controller;

import renterix.me.vms.dialog.SettingsListener;
import renterix.me.vms.lib.a.a.PlayRequest;
import renterix.me.vms.lib.util.PathUtils;

/**
 * The play-to-device choice of the video page: asks the server to play the video (the first
 * playlist entry of a disc) with the page's tracks; the answer goes to the device.
 */
final class PlayToDeviceListener implements SettingsListener {
    final VideoDetailFragment page;

    PlayToDeviceListener(VideoDetailFragment page) {
        this.page = page;
    }

    @Override
    public void onDeviceSelected(String device, String url) {
        String path = page.filePath;
        if (PathUtils.isDiscFolder(page.filePath) || PathUtils.isDiscImage(page.filePath)) {
            // A disc has nothing to play until the playlist load finishes, so a choice made before
            // then is dropped.
            if (page.playlist == null || page.playlist.isEmpty()) {
                return;
            }
            path = page.playlist.get(0).file;
        }
        page.startPlayback(path, new PlayRequest());
    }
}
