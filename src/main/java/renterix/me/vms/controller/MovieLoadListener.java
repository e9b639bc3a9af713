/*
 * Handles a finished folder or disc playlist load. The result is stored even when it is null or
 * empty, which replaces any earlier playlist. Only a non-empty list builds the PlaylistAdapter,
 * binds the grid and its listener, and loads the movie of the first entry with the controller's
 * loader.
 */
package renterix.me.vms.controller;

import java.util.List;

import jsonrpc.api.call.model.VidOnMeMode;

import renterix.me.vms.lib.loader.task.FileListCallback;
import renterix.me.vms.ui.adapter.PlaylistAdapter;

/**
 * The playlist of a folder or disc movie: kept as the page's playlists, shown in the other-videos
 * grid with its row buttons, and its first entry's media info loaded (the entry that play-to,
 * download and the info rows stand for).
 */
final class MovieLoadListener extends FileListCallback<List<VidOnMeMode.Playlist>> {
    final MovieDetailController controller;

    MovieLoadListener(MovieDetailController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        controller.playlists = result;
        if (result == null || result.isEmpty()) {
            return;
        }
        controller.playlistAdapter =
                new PlaylistAdapter(controller.activity, result, controller.filePath);
        controller.otherVideosGridView.setAdapter(controller.playlistAdapter);
        controller.attachPlaylistListener();
        controller.loadMovie(result.get(0).file, controller.loader);
    }
}
