// Replacement for the media server's client library: the video models, filled from the
// replacement server's JSON answers. Field names are the ones the app reads.
package jsonrpc.api.call.model;

public final class VideoModel {
    private VideoModel() {
    }

    // ---- actor movies (composite videos) ----
    /** A getVmsCompositeVideo item: a movie, a set of movies, a tv show or a personal video. */
    public static class CompositeVideo {
        public int id;
        /** type: "movie", "set", "tvshow" or "personal" */
        public String type;
        public String title;
        /** thumbnail (server-relative path) */
        public String thumbnail;
        /** movies in the set ("count"), 0 for other items */
        public int count;
        public String file;
        /** disc type: "", "bluray" or "dvd" */
        public String disctype;
    }

    // ---- search ----
    /** A getVmsSearch match. */
    public static class SearchModle {
        public String title;
        public int id;
        public int libraryId;
        public String file;
        /** type: "movie", "tvshow" or "personal" */
        public String type;
        /** thumbnail (server-relative path) */
        public String thumbnail;
    }

    // ---- movie detail, cast ----
    /** getVmsMovieDetail: one movie. */
    public static class MovieDetail {
        public int id;
        public String title;
        /** file (a folder path ends with "/") */
        public String file;
        /** thumbnail (poster image path) */
        public String thumbnail;
        /** backdrop image path */
        public String backdrop;
        /** runtime in seconds */
        public Integer runtime = 0;
        /** video resolution "1920x1080", when known */
        public String resolution;
        public java.util.List<Cast> cast = new java.util.ArrayList<Cast>();
        public String genre = "";
        public String year = "";
        public String country = "";
        public String rating = "";
        public String mpaa = "";
        public String plot = "";
        /** "", "bluray" or "dvd" */
        public String disctype = "";
    }

    /** One cast member of a movie. */
    public static class Cast {
        public String name;
        public String role;
        public String thumbnail;
    }

    // ---- video detail ----
    /** getVmsVideoDetail: one personal video. */
    public static class PrivVideoDetail {
        public int id;
        /** file (a folder path ends with "/") */
        public String file;
        public String title;
        /** backdrop image path */
        public String backdrop;
        /** thumbnail (poster image path) */
        public String thumbnail;
        /** video resolution "1920x1080", when known */
        public String resolution;
        public String plot = "";
        /** the folder holding the file */
        public String path = "";
        /** "yyyy-MM-dd HH:mm:ss" */
        public String date = "";
        /** duration "hh:mm:ss" */
        public String time = "";
        public String disctype = "";
    }
}
