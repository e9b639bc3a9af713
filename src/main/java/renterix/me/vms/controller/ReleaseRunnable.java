/*
 * Calls releaseDevice on the panel when run and holds no other state.
 */
package renterix.me.vms.controller;

/** Releases the play-to device once the panel is gone (posted by release). */
final class ReleaseRunnable implements Runnable {
    final PlayToPanel panel;

    ReleaseRunnable(PlayToPanel panel) {
        this.panel = panel;
    }

    @Override
    public void run() {
        panel.releaseDevice();
    }
}
