package renterix.me.vms.controller;

import renterix.me.vms.dialog.SettingsListener;

/** Moves the playback to the device picked in the panel's device list, from the start. */
final class DeviceSelectListener implements SettingsListener {
    final PlayToPanel panel;

    DeviceSelectListener(PlayToPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onDeviceSelected(String device, String url) {
        panel.switchDevice(url, 0, device);
    }
}
