/*
 * Handles clicks on the gesture tip image. The flag goes into the shared Preferences under the key
 * gesture_tip, so any code that reads that key sees that the tip was dismissed.
 */
package renterix.me.vms.controller;

import android.view.View;
import android.widget.ImageView;

import renterix.me.vms.common.Preferences;

/** Hides the gesture tip and stores gesture_tip = 1, so it is not shown again. */
final class GestureTipClickListener implements View.OnClickListener {
    final PlayToPanel panel;
    final ImageView gestureTip;

    GestureTipClickListener(PlayToPanel panel, ImageView gestureTip) {
        this.panel = panel;
        this.gestureTip = gestureTip;
    }

    @Override
    public void onClick(View v) {
        gestureTip.setVisibility(View.GONE);
        Preferences.putInt("gesture_tip", 1);
    }
}
