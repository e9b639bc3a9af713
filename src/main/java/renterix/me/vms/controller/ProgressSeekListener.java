/*
 * Acts only when the touch is released, sending a "seek" command with the position in milliseconds
 * as a decimal string through the panel's play-to manager.
 */
package renterix.me.vms.controller;

import android.widget.SeekBar;

/**
 * Seeks the device when the user lets go of the bar: progress is in thousandths of the duration,
 * so 250 of a 120000 ms video seeks to 30000. Nothing is sent while the duration is unknown.
 */
final class ProgressSeekListener implements SeekBar.OnSeekBarChangeListener {
    final PlayToPanel panel;

    ProgressSeekListener(PlayToPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (panel.duration > 0L) {
            // The multiplication comes before the division in long arithmetic; dividing first
            // would round 250 / 1000 down to 0 and always seek to the start.
            long position = panel.duration * seekBar.getProgress() / 1000L;
            panel.playToManager.sendCommand("seek", String.valueOf(position));
        }
    }
}
