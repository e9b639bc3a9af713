/*
 * A non-instantiable holder of one static helper that cuts the last name out of a path, accepting
 * either kind of slash.
 */
package renterix.me.vms.util;

/** File names taken from paths. */
public final class FileNameUtils {
    private FileNameUtils() {
    }

    /**
     * The last segment of a path, local or on a server: "/a/BDMV/STREAM/00001.m2ts" gives
     * "00001.m2ts", "/a/Deep Sea/" gives "Deep Sea". Null gives "".
     */
    public static String getFileName(String path) {
        if (path == null) {
            return "";
        }
        String p = path;
        // Strips trailing separators but stops at one character, so "dir//" becomes "dir"; for "/"
        // the cut below leaves "".
        while (p.length() > 1 && (p.endsWith("/") || p.endsWith("\\"))) {
            p = p.substring(0, p.length() - 1);
        }
        int slash = Math.max(p.lastIndexOf('/'), p.lastIndexOf('\\'));
        // With no separator, slash is -1 and the whole string is returned, so "movie.mkv" stays
        // "movie.mkv".
        return p.substring(slash + 1);
    }
}
