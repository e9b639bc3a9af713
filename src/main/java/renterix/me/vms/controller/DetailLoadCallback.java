/*
 * Callback that runs with the play URL as its result.
 */
package renterix.me.vms.controller;

import org.vidonme.lib.playto.PlayToService;

import renterix.me.vms.lib.loader.task.FileListCallback;

/**
 * The answer to a page's play request: the server's play URL goes to the play-to device, from the
 * page's current position. A failed request (no URL) sends nothing.
 */
final class DetailLoadCallback extends FileListCallback<String> {
    final MovieDetailPage owner;

    DetailLoadCallback(MovieDetailPage owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // A null or empty result sends nothing; currentPosition is cast to int before it goes to
        // the device.
        if (result != null && result.length() > 0) {
            PlayToService.getManager().play(result, (int) owner.currentPosition);
        }
    }
}
