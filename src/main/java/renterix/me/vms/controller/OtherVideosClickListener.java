/*
 * Rebuilds the other-videos grid from the stored playlist when "more" is tapped. A new
 * PlaylistAdapter replaces the old one, the playlist listener is attached again and
 * setMoreStatus(0) is called. With no playlist, nothing changes.
 */
package renterix.me.vms.controller;

import android.view.View;

import renterix.me.vms.ui.adapter.PlaylistAdapter;

/** The other-videos grid's "more": shows the whole playlist and hides the button. */
final class OtherVideosClickListener implements View.OnClickListener {
    final MovieDetailController controller;

    OtherVideosClickListener(MovieDetailController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        if (controller.playlists != null && !controller.playlists.isEmpty()) {
            controller.playlistAdapter = new PlaylistAdapter(controller.activity,
                    controller.playlists, controller.filePath);
            controller.otherVideosGridView.setAdapter(controller.playlistAdapter);
            controller.attachPlaylistListener();
            controller.otherVideosGridView.setMoreStatus(0);
        }
    }
}
