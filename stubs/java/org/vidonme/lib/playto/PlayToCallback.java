// Stand-in for the play-to device SDK (which can't be had): plain stand-in, see PlayToManager.
package org.vidonme.lib.playto;

/** The manager's main callback: the holder of the play-to session. */
public interface PlayToCallback {
}
