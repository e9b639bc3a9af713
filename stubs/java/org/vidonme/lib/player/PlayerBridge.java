// Stand-in for the renderer SDK's bridge (org.vidonme.lib.player): hands out the one sync session.
package org.vidonme.lib.player;

public final class PlayerBridge {
    private static final SyncSession SESSION = new SyncSession();

    private PlayerBridge() {
    }

    public static SyncSession getSyncSession() {
        return SESSION;
    }
}
