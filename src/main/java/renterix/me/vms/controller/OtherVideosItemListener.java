/*
 * Maps a tapped grid position straight to the same index in the controller's playlists and passes
 * that entry to playPlaylistItem. The size check skips positions past the end of the list, and
 * nothing happens before a playlist has loaded.
 */
package renterix.me.vms.controller;

import android.view.View;
import android.widget.AdapterView;

/** A tapped playlist entry plays in the local player. */
final class OtherVideosItemListener implements AdapterView.OnItemClickListener {
    final MovieDetailController controller;

    OtherVideosItemListener(MovieDetailController controller) {
        this.controller = controller;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (controller.playlists != null && position < controller.playlists.size()) {
            controller.playPlaylistItem(controller.playlists.get(position));
        }
    }
}
