// Stand-in for the play-to device SDK (which can't be had): plain stand-in, see PlayToManager.
package org.vidonme.lib.playto;

/** Told of each play status the device reports. */
public interface StatusListener {
    void onPlayStatus(PlayStatus status);
}
