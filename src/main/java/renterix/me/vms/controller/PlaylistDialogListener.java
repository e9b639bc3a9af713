/*
 * One listener is built per playlist row and keeps that row's entry. On a device choice it calls
 * startPlayback on the detail controller, reached through the action listener, with the entry's
 * file and a new PlayRequest.
 */
package renterix.me.vms.controller;

import jsonrpc.api.call.model.VidOnMeMode;

import renterix.me.vms.dialog.SettingsListener;
import renterix.me.vms.lib.a.a.PlayRequest;

/** The play-to-device choice for one playlist row: the server plays that entry on the device. */
final class PlaylistDialogListener implements SettingsListener {
    final PlaylistActionListener listener;
    final VidOnMeMode.Playlist playlist;

    PlaylistDialogListener(PlaylistActionListener listener, VidOnMeMode.Playlist playlist) {
        this.listener = listener;
        this.playlist = playlist;
    }

    @Override
    public void onDeviceSelected(String device, String url) {
        listener.detailController.startPlayback(playlist.file, new PlayRequest());
    }
}
