// Stand-in for the play-to device SDK (which can't be had): plain stand-in, see PlayToManager.
package org.vidonme.lib.playto;

/** What the device reports about the media it plays. Times in milliseconds. */
public class PlayInfo {
    public int chapter;
    public int chapterTotal;
    public boolean is3d;
    public String displayMode;
    public String ffSpeed;
    public String rewSpeed;
    public String audioType;
    public String userId;
    public String filePath;
    public String title;
    public String posterUrl;
    public long duration;
    public long position;
}
