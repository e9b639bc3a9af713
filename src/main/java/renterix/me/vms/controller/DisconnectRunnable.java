/*
 * Runs on the UI thread after PlayToPanel.onDisconnect. It flags the panel for reconnection, hides
 * the warning and connecting views, shows a disconnect message in the device label and disables
 * the controls.
 */
package renterix.me.vms.controller;

import android.view.View;
import media.music.oq.R;

final class DisconnectRunnable implements Runnable {
    final PlayToPanel panel;

    DisconnectRunnable(PlayToPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void run() {
        panel.needsReconnect = true;

        panel.warningLayout.setVisibility(View.GONE);
        panel.connectingView.setVisibility(View.GONE);
        panel.deviceNameView.setVisibility(View.VISIBLE);
        panel.deviceNameView.setText(R.string.prompt_toast_disconnect_server);

        panel.setControlsEnabled(false);
    }
}
