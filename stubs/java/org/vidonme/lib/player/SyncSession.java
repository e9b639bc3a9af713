// Stand-in for the renderer SDK's sync session (org.vidonme.lib.player): it only records that it
// was started or stopped and the last play command it was sent.
package org.vidonme.lib.player;

public class SyncSession {
    private boolean started;
    private String[] lastPlay;

    public synchronized void start() {
        started = true;
    }

    public synchronized void stop() {
        started = false;
    }

    public synchronized boolean isStarted() {
        return started;
    }

    /** Asks the remote player to play a file of the media server host:port (server serverId). */
    public synchronized void play(String file, String name, String discType, String poster,
            String backdrop, String host, int port, String serverId) {
        lastPlay = new String[] {file, name, discType, poster, backdrop, host, String.valueOf(port), serverId};
    }

    /** The last play command: file, name, disc type, poster, backdrop, host, port, server id. */
    public synchronized String[] getLastPlay() {
        return lastPlay;
    }
}
