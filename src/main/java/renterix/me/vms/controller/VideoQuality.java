/*
 * Holds the player's current quality as three plain strings. The fields are package-private, so
 * classes in the controller package can change them in place, while other packages only read
 * quality and bitrate name.
 */
package renterix.me.vms.controller;

/**
 * The quality the player plays in: its key ("auto" lets the server pick the bitrate), the
 * resolution and the name of its bitrate.
 */
public final class VideoQuality {
    String quality;
    String resolution;
    String bitrateName;

    public VideoQuality(String quality, String resolution, String bitrateName) {
        this.quality = quality;
        this.resolution = resolution;
        this.bitrateName = bitrateName;
    }

    public String getQuality() {
        return quality;
    }

    public String getBitrateName() {
        return bitrateName;
    }
}
