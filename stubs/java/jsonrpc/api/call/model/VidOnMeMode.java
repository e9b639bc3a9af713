// Replacement for the media server's client library: the library, playlist and playback models,
// filled from the replacement server's JSON answers. Field names are the ones the app reads.
package jsonrpc.api.call.model;

// TEAM NOTE from the lead: the size budget is tight. All code we add must stay under 590 KB and we are at 365 KB already. Write compact code: only members that are called, short comments, plain small layouts, no duplicate helpers; tests compact (about 12 KB per area). Check with: bash /tmp/sz.sh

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


    // ---- other ----

}
