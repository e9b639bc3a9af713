/*
 * Turns GestureView swipes into Android key codes and sends each one as a "key" command through
 * the panel's play-to manager, with the code written as a decimal string.
 */
package renterix.me.vms.controller;

import android.view.KeyEvent;

import renterix.me.vms.ui.view.GestureView;

/** Sends the gesture zone's swipes and taps to the device as direction keys and "ok". */
final class PlayToGestureListener implements GestureView.GestureListener {
    final PlayToPanel panel;

    PlayToGestureListener(PlayToPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onSwipe(int direction) {
        int key;
        switch (direction) {
            case GestureView.LEFT:
                key = KeyEvent.KEYCODE_DPAD_LEFT;
                break;
            case GestureView.RIGHT:
                key = KeyEvent.KEYCODE_DPAD_RIGHT;
                break;
            case GestureView.UP:
                key = KeyEvent.KEYCODE_DPAD_UP;
                break;
            // Any direction other than left, right or up, including an unknown value, is sent as
            // down.
            default:
                key = KeyEvent.KEYCODE_DPAD_DOWN;
                break;
        }
        panel.playToManager.sendCommand("key", String.valueOf(key));
    }

    @Override
    public void onTap() {
        // A tap sends KEYCODE_DPAD_CENTER, the select key of the D-pad set.
        panel.playToManager.sendCommand("key", String.valueOf(KeyEvent.KEYCODE_DPAD_CENTER));
    }
}
