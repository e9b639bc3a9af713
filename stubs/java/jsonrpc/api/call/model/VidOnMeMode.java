// Replacement for the media server's client library: the library, playlist and playback models,
// filled from the replacement server's JSON answers. Field names are the ones the app reads.
package jsonrpc.api.call.model;

public final class VidOnMeMode {
    private VidOnMeMode() {
    }

    // ---- libraries (search) ----
    /** A getVmsLibraries item. */
    public static class MediaLibrary {
        /** id */
        public int b;
        /** type: "movie", "tvshow", "personal", "commercial", "picture" */
        public String c;
        /** name */
        public String d;
        /** enabled */
        public boolean e;
    }

    // ---- playlists, media info (detail pages) ----
    /** getVmsPlaylist: one entry of a disc folder's playlist. */
    public static class Playlist {
        public int index;
        /** file */
        public String f;
        /** duration in seconds */
        public Integer e = 0;
        public String title;
        /** bytes */
        public long size;
    }
    // (the current audio/subtitle/quality models are top-level classes named VidOnMeMode$CurAudio,
    // VidOnMeMode$CurSubtitle, VidOnMeMode$Quality, VidOnMeMode$QualityInfo: don't nest classes
    // of those names here)
}
