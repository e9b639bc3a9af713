/*
 * Carries one PlayToMessage to the panel. A null message or empty text is skipped, so no blank
 * toast is ever shown.
 */
package renterix.me.vms.controller;

import android.text.TextUtils;

import org.vidonme.lib.playto.PlayToMessage;

/** Shows the text of a message from the device as a toast. */
final class MessageRunnable implements Runnable {
    final PlayToPanel panel;
    final PlayToMessage message;

    MessageRunnable(PlayToPanel panel, PlayToMessage message) {
        this.panel = panel;
        this.message = message;
    }

    @Override
    public void run() {
        if (message != null && !TextUtils.isEmpty(message.text)) {
            panel.showToast(message.text);
        }
    }
}
