/*
 * Syncs a PlayToPanel with the play-to manager on the UI thread after onConnected. It releases the
 * device first when a refresh is pending, copies the manager's play state into the panel, enables
 * the controls and shows which device is playing.
 */
package renterix.me.vms.controller;

import android.text.TextUtils;
import android.view.View;
import media.music.oq.R;

final class RefreshRunnable implements Runnable {
    final PlayToPanel panel;

    RefreshRunnable(PlayToPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void run() {
        // pendingRefresh is set through setPendingRefresh and is not cleared here.
        if (panel.pendingRefresh) {
            panel.releaseDevice();
        }
        panel.playState = panel.playToManager.getPlayState();
        // Only the playing state sets the pause icon; other states keep whatever icon is already
        // shown.
        if (panel.playState == 0)
            panel.pauseButton
                    .setImageResource(R.drawable.btn_playto_pause_selector);

        panel.setControlsEnabled(true);

        String device = null;
        if(TextUtils.isEmpty(panel.serverName)){
            device=panel.playToManager.getDeviceName();
        }else{
          device=panel.serverName;
        }

        if (!TextUtils.isEmpty(device)) {
            panel.connectingView.setVisibility(View.GONE);
            panel.deviceNameView.setVisibility(View.VISIBLE);
            String desc = panel.context.getString(R.string.playto_where);
            desc = desc.replace("|", device);
            panel.deviceNameView.setText(desc);
        }
    }
}
