// Stand-in for the renderer SDK's video view (org.vidonme.lib.player): it draws nothing and decodes
// nothing; it keeps the file it is given and the playback commands it is sent, and reports the
// buffering/stream state that it is told through setBuffering and setStreamInfo.
package org.vidonme.lib.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class VideoView extends View {
    public static final int DECODER_HARDWARE = 0;
    public static final int DECODER_SOFTWARE = 1;

    private String path;
    private boolean playing;
    private boolean caching;
    private int percentage;
    private int decoderMode = DECODER_HARDWARE;
    private int screenSize;
    private int bitrate;
    private String resolution = "";

    public VideoView(Context context) {
        super(context);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Opens the file: nothing plays until it is resumed; it caches from 0% meanwhile. */
    public void setVideoPath(String path) {
        this.path = path;
        playing = false;
        caching = true;
        percentage = 0;
    }

    public String getVideoPath() {
        return path;
    }

    public void resume() {
        if (path != null) {
            playing = true;
        }
    }

    public void pause() {
        playing = false;
    }

    public void stopPlayback() {
        playing = false;
        caching = false;
        path = null;
    }

    public boolean isPlaying() {
        return playing;
    }

    public boolean isCaching() {
        return caching;
    }

    public int getPercentage() {
        return percentage;
    }

    public int getDecoderMode() {
        return decoderMode;
    }

    public void setDecoderMode(int mode) {
        decoderMode = mode;
    }

    public int getScreenSize() {
        return screenSize;
    }

    public void setScreenSize(int size) {
        screenSize = size;
    }

    public int getBitrate() {
        return bitrate;
    }

    public String getResolution() {
        return resolution;
    }

    /** What the renderer would report while it buffers: progress in percent and whether it is caching. */
    public void setBuffering(int percentage, boolean caching) {
        this.percentage = percentage;
        this.caching = caching;
    }

    /** What the renderer would report about the stream it plays. */
    public void setStreamInfo(int bitrate, String resolution) {
        this.bitrate = bitrate;
        this.resolution = resolution;
    }
}
