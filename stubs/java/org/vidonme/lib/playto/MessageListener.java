// Stand-in for the play-to device SDK (which can't be had): plain stand-in, see PlayToManager.
package org.vidonme.lib.playto;

/** Told of a message the device sends (e.g. a prompt to show). */
public interface MessageListener {
    PlayToMessage onMessage(PlayToMessage message);
}
