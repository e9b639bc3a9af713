// Replacement for the media server's client library model (top-level class under its shrunk name):
// one quality getMeta offers for a file.
package jsonrpc.api.call.model;

public class VidOnMeMode$QualityInfo {
    public String key;
    public String name;
    /** kbps */
    public int bitrate;
    public String resolution;

    public VidOnMeMode$QualityInfo(String key, String name, int bitrate, String resolution) {
        this.key = key;
        this.name = name;
        this.bitrate = bitrate;
        this.resolution = resolution;
    }

    @Override
    public String toString() {
        return name;
    }
}
