/*
 * Stores the playlist on the page even when it is null or empty, replacing any earlier one. When
 * it has entries, loadMediaInfo is called for the first entry's file with the page's loader.
 */
package renterix.me.vms.controller;

import java.util.List;

import jsonrpc.api.call.model.VidOnMeMode;

import renterix.me.vms.lib.loader.task.FileListCallback;

/** The playlist of a disc video: kept by the page, and its first entry's media info loaded. */
final class PlaylistCallback extends FileListCallback<List<VidOnMeMode.Playlist>> {
    final VideoDetailFragment page;

    PlaylistCallback(VideoDetailFragment page) {
        this.page = page;
    }

    @Override
    public void run() {
        page.playlist = result;
        if (result != null && !result.isEmpty()) {
            page.loadMediaInfo(result.get(0).file, page.loader);
        }
    }
}
