/*
 * Picks the path to play when a device is chosen on the movie page and passes it to the
 * controller's startPlayback with a new PlayRequest. Folder and disc sources depend on the
 * playlist loaded earlier, so a device chosen before that list arrives starts nothing.
 */
package renterix.me.vms.controller;

import renterix.me.vms.dialog.SettingsListener;
import renterix.me.vms.lib.a.a.PlayRequest;
import renterix.me.vms.lib.util.PathUtils;

/**
 * The play-to-device choice of the movie page: asks the server to play the movie (the first
 * playlist entry for folder and disc sources, as downloads do) with the page's tracks; the answer
 * goes to the device.
 */
final class DialogListenerImpl implements SettingsListener {
    final MovieDetailController controller;

    DialogListenerImpl(MovieDetailController controller) {
        this.controller = controller;
    }

    @Override
    public void onDeviceSelected(String device, String url) {
        // There is no movie loaded yet, so there is no file to play.
        if (controller.movieDetail == null) {
            return;
        }
        String path;
        if (controller.isFolder || PathUtils.isDiscPath(controller.filePath)) {
            // The playlist has not loaded yet, or it came back empty.
            if (controller.playlists == null || controller.playlists.isEmpty()) {
                return;
            }
            path = controller.playlists.get(0).file;
        } else {
            path = controller.movieDetail.file;
        }
        controller.startPlayback(path, new PlayRequest());
    }
}
