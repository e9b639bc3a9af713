/*
 * Checks the play-to manager's connection state at the moment it runs. If the device is connected,
 * both views are left as they are.
 */
package renterix.me.vms.controller;

import android.view.View;

/**
 * Shows the "connecting" view while the device is not connected; RefreshRunnable and
 * PlayStateRunnable put the device name back once it is.
 */
final class NotifyRunnable implements Runnable {
    final PlayToPanel panel;

    NotifyRunnable(PlayToPanel panel) {
        this.panel = panel;
    }

    @Override
    public void run() {
        if (!panel.playToManager.isConnected()) {
            panel.connectingView.setVisibility(View.VISIBLE);
            panel.deviceNameView.setVisibility(View.GONE);
        }
    }
}
