// Replacement for the media server's client library: the library, playlist and playback models,
// filled from the replacement server's JSON answers. Field names are the ones the app reads.
package jsonrpc.api.call.model;

public final class VidOnMeMode {
    private VidOnMeMode() {
    }

    // ---- libraries (search) ----
    /** A getVmsLibraries item. */
    public static class MediaLibrary {
        public int id;
        /** type: "movie", "tvshow", "personal", "commercial", "picture" */
        public String type;
        public String name;
        public boolean enabled;
    }

    // ---- playlists, media info (detail pages) ----
    /** getVmsPlaylist: one entry of a disc folder's playlist. */
    public static class Playlist {
        public int index;
        public String file;
        /** duration in seconds */
        public Integer duration = 0;
        public String title;
        /** bytes */
        public long size;
    }

    /** The audio track a detail page currently has selected. */
    public static class CurAudio {
        public int index;
        public String language;

        public CurAudio(int index, String language) {
            this.index = index;
            this.language = language;
        }
    }

    /** The subtitle a detail page currently has selected; index -1 and language null mean none. */
    public static class CurSubtitle {
        public int index;
        public String language;

        public CurSubtitle(int index, String language) {
            this.index = index;
            this.language = language;
        }
    }

    /** The quality a detail page currently has selected (key as getMeta names it: auto, sd, hd, fullhd). */
    public static class Quality {
        public String key;
        public String name;

        public Quality(String key, String name) {
            this.key = key;
            this.name = name;
        }
    }

    /** One quality getMeta offers for a file. */
    public static class QualityInfo {
        public String key;
        public String name;
        /** kbps */
        public int bitrate;
        public String resolution;

        public QualityInfo(String key, String name, int bitrate, String resolution) {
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
}
