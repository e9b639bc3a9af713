// Stand-in for the play-to device SDK (which can't be had): plain stand-in, see PlayToManager.
package org.vidonme.lib.playto;

/** A message from the device: its type and text. */
public class PlayToMessage {
    public String type;
    public String text;

    public PlayToMessage(String type, String text) {
        this.type = type;
        this.text = text;
    }
}
