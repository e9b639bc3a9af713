/*
 * Applies one PlayStatus reported by the play-to manager to a PlayToPanel on the UI thread. It
 * copies the format, quality, bitrate and, when present, the chapter, 3D, display-mode and speed
 * data into the panel's package-visible fields, and refreshes the device label. It then maps the
 * textual state onto the panel's numeric playState and mirrors that into the manager. Depending on
 * the state it updates the pause icon, the progress views or the controls, or it finishes the
 * activity.
 */
package renterix.me.vms.controller;

import android.text.TextUtils;
import android.view.View;
import media.music.oq.R;
import org.vidonme.lib.playto.PlayInfo;
import org.vidonme.lib.playto.PlayStatus;
import renterix.me.vms.lib.util.Logger;
import renterix.me.vms.lib.util.TimeFormatter;

final class PlayStateRunnable implements Runnable {
    final PlayStatus status;
    final PlayToPanel playToPanel;

    PlayStateRunnable(PlayToPanel panel, PlayStatus status) {
        this.playToPanel = panel;
        this.status = status;
    }

    @Override
    public final void run() {
        String state = this.status.state;

        // Comparing from the literal keeps a null format from throwing; any format other than
        // exactly "vmf" clears the flag.
        this.playToPanel.isVmfFormat = "vmf"
                .equals(this.status.format);

        this.playToPanel.quality = this.status.quality;
        this.playToPanel.bitrate = this.status.bitrate;

        Logger.log("Quality: " + this.status.format + "  "

                + this.playToPanel.quality);

        PlayInfo info = this.status.info;
        // The extra fields are copied only when info is present; otherwise the panel keeps the
        // chapter, speed and media values from the previous status, and onMediaChanged is not
        // called.
        if (info != null) {
            this.playToPanel.chapter = info.chapter;
            this.playToPanel.chapterTotal = info.chapterTotal;
            this.playToPanel.is3d = info.is3d;
            this.playToPanel.displayMode = info.displayMode;
            this.playToPanel.ffSpeed = info.ffSpeed;
            this.playToPanel.rewSpeed = info.rewSpeed;
            this.playToPanel.onMediaChanged(info.userId, info.filePath, info.title, info.posterUrl);
        }
        // A server name from the intent or from switchDevice takes priority over the name the
        // manager reports; when both are empty the label and connecting view are left as they
        // were.
        String device;
        if(TextUtils.isEmpty(playToPanel.serverName))
         device=this.playToPanel.playToManager.getDeviceName();
        else device=playToPanel.serverName;

        if (!TextUtils.isEmpty(device)) {
            this.playToPanel.connectingView.setVisibility(View.GONE);
            this.playToPanel.deviceNameView.setVisibility(View.VISIBLE);
            String desc = this.playToPanel.context
                    .getString(R.string.playto_where);
            // Every "|" in the playto_where string is replaced with the device name to build the
            // label.
            desc = desc.replace("|", device);
            this.playToPanel.deviceNameView.setText(desc);
        }

        // Each branch maps the state string to the panel's numeric code and mirrors it into the
        // manager; a state string that matches none of them, or a null one, leaves playState
        // unchanged.
        if ("prepare"
                .equals(state)) {
            Logger.log("playState:PREPARE");
            this.playToPanel.playState = 7;
            this.playToPanel.playToManager.setPlayState(this.playToPanel.playState);
        } else if ("loading"
                .equals(state)) {
            // Loading uses code 0, the same as playing, so the pause button pauses and shows the
            // pause icon while the remote side buffers.
            this.playToPanel.playState = 0;
            this.playToPanel.playToManager.setPlayState(this.playToPanel.playState);
            Logger.log("playState:LOADING");
            this.playToPanel.pauseButton.setImageResource(R.drawable.btn_playto_pause_selector);
        } else if ("playing"
                .equals(state)) {
            Logger.log("playState:PLAYING");
            this.playToPanel.playState = 0;
            this.playToPanel.playToManager.setPlayState(this.playToPanel.playState);
            this.playToPanel.pauseButton.setImageResource(R.drawable.btn_playto_pause_selector);
            // Normal-speed playback resets the speed stepping, so the next fast-forward or rewind
            // starts again from the first step, 2 or -2.
            this.playToPanel.ffIndex = 0;
            this.playToPanel.rewIndex = 0;
            this.playToPanel.ffSpeed = null;
            this.playToPanel.rewSpeed = null;

            this.playToPanel.postEvent("refresh.playto.status", this.status);
        } else if ("pause"
                .equals(state)) {
            Logger.log("playState:PAUSE");
            this.playToPanel.playState = 1;
            this.playToPanel.playToManager.setPlayState(this.playToPanel.playState);
            this.playToPanel.pauseButton.setImageResource(R.drawable.btn_playto_paly_selector);

            PlayInfo track = this.status.info;
            if (track != null) {
                long duration = track.duration;
                long current = track.position;
                // Progress is only updated for a positive duration, which also avoids dividing by
                // zero. The bar's max is 1000, so it holds per-mille: position 30000 of duration
                // 120000 gives 1000*30000/120000 = 250.
                if (duration > 0L) {
                    this.playToPanel.duration = duration;
                    long pos = 1000L * current / duration;
                    this.playToPanel.progressBar
                            .setProgress((int) pos);
                    String time = TimeFormatter.format(current);
                    if (this.playToPanel.currentTimeView != null)
                        this.playToPanel.currentTimeView.setText(time);
                    if (this.playToPanel.endTimeView != null)
                        this.playToPanel.endTimeView.setText(TimeFormatter
                                .format(duration));
                }
            }
            this.playToPanel.postEvent("refresh.playto.status", this.status);
        } else if ("error"
                .equals(state)) {
            Logger.log("playState:ERROR");
            // Drops the pending message 0 that requestProgress scheduled.
            this.playToPanel.handler.removeMessages(0);
            this.playToPanel.playState = 4;
            this.playToPanel.playToManager.setPlayState(this.playToPanel.playState);
            this.playToPanel.connectingView.setVisibility(View.GONE);
            this.playToPanel.deviceNameView.setVisibility(View.VISIBLE);
            this.playToPanel.deviceNameView.setText(R.string.playto_play_error);
            // Every control is disabled except the pause button, which in state 4 makes
            // PlayToPanel.onClick call startPlayTo to retry.
            this.playToPanel.setControlsEnabled(false);
            this.playToPanel.pauseButton.setEnabled(true);
            this.playToPanel.needsReconnect = true;
        } else {
            // A stop that arrives after an error is ignored so the error message stays on screen;
            // otherwise the activity closes with result code 100, unlike the 99 that
            // PlayToPanel.finishActivity sets.
            if (("stop"
                    .equals(state)) && (this.playToPanel.playState != 4)) {
                this.playToPanel.playState = 3;
                this.playToPanel.playToManager.setPlayState(this.playToPanel.playState);
                this.playToPanel.postEvent("refresh.playto.close", null);
                Logger.log("playState:STOP");
                // posterDialog is null if showPosterDialog never ran.
                if(this.playToPanel.posterDialog!=null){
                    this.playToPanel.posterDialog.dismiss();
                }
                this.playToPanel.handler.removeMessages(0);
                this.playToPanel.activity.setResult(100);
                this.playToPanel.activity.finish();
            }
        }
    }
}
