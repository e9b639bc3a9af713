// Stand-in for the renderer SDK's sync session (org.vidonme.lib.player): it only records that it
// was started or stopped.
package org.vidonme.lib.player;

public class SyncSession {
    private boolean started;

    public synchronized void start() {
        started = true;
    }

    public synchronized void stop() {
        started = false;
    }

    public synchronized boolean isStarted() {
        return started;
    }
}
