// Stand-in for the play-to device SDK (which can't be had): plain stand-in, see PlayToManager.
package org.vidonme.lib.playto;

/** Told when the device session is connected or lost. */
public interface ConnectionListener {
    void onConnected();

    void onDisconnect(int err);
}
