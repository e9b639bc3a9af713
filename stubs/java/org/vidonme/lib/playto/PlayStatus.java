// Stand-in for the play-to device SDK (which can't be had): plain stand-in, see PlayToManager.
package org.vidonme.lib.playto;

/** One status report of the device: state ("prepare", "loading", "playing", "pause", "error", "stop"). */
public class PlayStatus {
    public String state;
    public String format;
    public String quality;
    public String bitrate;
    public PlayInfo info;

    public PlayStatus(String state, PlayInfo info) {
        this.state = state;
        this.info = info;
    }
}
