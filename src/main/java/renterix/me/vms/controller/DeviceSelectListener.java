/*
 * Listener for the device picked in the panel's device list: it asks the server of the current
 * ServerSession for a play URL of panel.filePath and, when one comes back, switches the panel to
 * that device.
 */
package renterix.me.vms.controller;

import renterix.me.common.model.ServerInfo;
import renterix.me.vms.dialog.SettingsListener;
import renterix.me.vms.lib.a.a.PlayRequest;
import renterix.me.vms.lib.loader.task.FileListCallback;
import renterix.me.vms.lib.util.ServerSession;

/**
 * Moves the playback to the device picked in the panel's device list, from the start: the server's
 * play URL of the panel's file goes to that device.
 */
final class DeviceSelectListener implements SettingsListener {
    final PlayToPanel panel;

    DeviceSelectListener(PlayToPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onDeviceSelected(final String device, String url) {
        ServerInfo server = ServerSession.getInstance().getServerInfo();
        new PlayRequest().send(new FileListCallback<String>() {
            @Override
            public void run() {
                // A null result leaves playback as it is.
                if (result != null) {
                    // device is final and captured, so this callback switches to the device picked
                    // when the request was made, starting at position 0.
                    panel.switchDevice(result, 0, device);
                }
            }
        }, panel.filePath, server.getHost(), server.getPort(), null, null, null, null);
    }
}
