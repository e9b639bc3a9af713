// Stand-in for the play-to device SDK (which can't be had): plain stand-in, see PlayToManager.
package org.vidonme.lib.playto;

/** Holds the one play-to manager of the app. */
public final class PlayToService {
    private static final PlayToManager manager = new PlayToManager();

    private PlayToService() {
    }

    public static PlayToManager getManager() {
        return manager;
    }
}
