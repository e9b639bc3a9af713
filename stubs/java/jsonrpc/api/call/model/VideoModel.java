// Replacement for the media server's client library: the video models, filled from the
// replacement server's JSON answers. Field names are the ones the app reads.
package jsonrpc.api.call.model;

public final class VideoModel {
    private VideoModel() {
    }

    // ---- actor movies (composite videos) ----
    /** A getVmsCompositeVideo item: a movie, a set of movies, a tv show or a personal video. */
    public static class CompositeVideo {
        /** id */
        public int b;
        /** type: "movie", "set", "tvshow" or "personal" */
        public String c;
        /** title */
        public String d;
        /** thumbnail (server-relative path) */
        public String f;
        /** movies in the set ("count"), 0 for other items */
        public int g;
        /** file */
        public String h;
        /** disc type: "", "bluray" or "dvd" */
        public String i;
    }

    // ---- search ----
    /** A getVmsSearch match. */
    public static class SearchModle {
        /** title */
        public String a;
        /** id */
        public int b;
        /** libraryid */
        public int c;
        /** file */
        public String d;
        /** type: "movie", "tvshow" or "personal" */
        public String e;
        /** thumbnail (server-relative path) */
        public String h;
    }

    // ---- movie detail, cast ----
    /** getVmsMovieDetail: one movie. */
    public static class MovieDetail {
        public int id;
        /** title */
        public String K;
        /** file (a folder path ends with "/") */
        public String F;
        /** thumbnail (poster image path) */
        public String d;
        /** backdrop image path */
        public String g;
        /** runtime in seconds */
        public Integer C = 0;
        /** video resolution "1920x1080", when known */
        public String N;
        /** cast */
        public java.util.List<Cast> h = new java.util.ArrayList<Cast>();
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
        /** name */
        public String b;
        public String role;
        public String thumbnail;
    }

    // ---- video detail ----
    /** getVmsVideoDetail: one personal video. */
    public static class PrivVideoDetail {
        public int id;
        /** file (a folder path ends with "/") */
        public String h;
        /** title */
        public String l;
        /** backdrop image path */
        public String g;
        /** thumbnail (poster image path) */
        public String k;
        /** video resolution "1920x1080", when known */
        public String j;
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
