/*
 * Static helpers that mostly work on path strings, by extension and last segment. They touch the
 * file system only for the storage list, isDirectory's local case and isDiscFolder's look inside a
 * folder. extension, lastSegment and trimSeparator chain together, so a trailing separator and
 * either / or \ style give the same answer. formatSize turns byte counts into text.
 */
package renterix.me.vms.lib.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Path helpers: the local storage roots, and checks on file names and paths (local or on a
 * server) that the screens share.
 */
public final class PathUtils {
    /**
     * Matched against an extension already lower-cased, so every entry must stay lower case.
     */
    private static final String[] VIDEO_EXTENSIONS = {"3gp", "asf", "avi", "divx", "flv", "f4v",
            "m2ts", "m4v", "mkv", "mov", "mp4", "mpeg", "mpg", "mts", "ogm", "rm", "rmvb", "tp",
            "ts", "vob", "webm", "wmv"};
    private static final String[] DISC_IMAGE_EXTENSIONS = {"iso", "img"};
    private static final String[] DISC_FOLDERS = {"BDMV", "VIDEO_TS"};

    private PathUtils() {
    }

    /** The root of the file system, listed after the storage directories. */
    public static String getRootPath() {
        return File.separator;
    }

    /** The primary external storage directory, or null when it is not mounted. */
    public static File getExternalStorageDir() {
        String state = Environment.getExternalStorageState();
        // Read-only media still returns the directory. Any other state, such as removed or
        // unmounted, returns null.
        if (!Environment.MEDIA_MOUNTED.equals(state)
                && !Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            return null;
        }
        return Environment.getExternalStorageDirectory();
    }

    /**
     * The mounted storage directories: the primary external storage first, then the roots of the
     * other volumes the app can write to (its files dirs without "/Android/data/...").
     */
    public static List<File> getStorageDirs(Context context) {
        List<File> dirs = new ArrayList<File>();
        File primary = getExternalStorageDir();
        if (primary != null && primary.isDirectory()) {
            dirs.add(primary);
        }
        File[] appDirs = context == null ? null : context.getExternalFilesDirs(null);
        if (appDirs != null) {
            for (File appDir : appDirs) {
                if (appDir == null) {
                    continue;
                }
                String path = appDir.getAbsolutePath();
                // Keeps the part before "/Android/data/" as the volume root. Example:
                // /storage/sdcard1/Android/data/app/files yields /storage/sdcard1. idx <= 0 also
                // skips a path that starts with the marker, which would give an empty root.
                int idx = path.indexOf("/Android/data/");
                if (idx <= 0) {
                    continue;
                }
                File root = new File(path.substring(0, idx));
                // Absolute paths are compared, so the primary storage, usually also present in
                // appDirs, is not listed twice.
                if (root.isDirectory() && !containsPath(dirs, root)) {
                    dirs.add(root);
                }
            }
        }
        return dirs;
    }

    private static boolean containsPath(List<File> files, File file) {
        for (File f : files) {
            if (f.getAbsolutePath().equals(file.getAbsolutePath())) {
                return true;
            }
        }
        return false;
    }

    /** The lower-case extension of a file name or path, "" when there is none. */
    private static String extension(String name) {
        if (name == null) {
            return "";
        }
        String base = lastSegment(name);
        int dot = base.lastIndexOf('.');
        // Locale.US keeps lower-casing independent of the device language. Example:
        // "Movie.Part1.MKV" gives "mkv" and "/a/b.mp4/" gives "mp4". "/a.dir/file" gives ""
        // because only the last segment is searched.
        return dot < 0 ? "" : base.substring(dot + 1).toLowerCase(Locale.US);
    }

    /** The last segment of a path, ignoring a trailing separator. */
    private static String lastSegment(String path) {
        String p = trimSeparator(path);
        // Either separator ends a segment, so "C:\a\b.avi" and "/a/b.avi" both give "b.avi". With
        // no separator, the whole string is the segment.
        int slash = Math.max(p.lastIndexOf('/'), p.lastIndexOf('\\'));
        return p.substring(slash + 1);
    }

    private static String trimSeparator(String path) {
        String p = path;
        // Stops at length 1 so that "/" stays "/" instead of becoming empty. For example, "/a//"
        // becomes "/a".
        while (p.length() > 1 && (p.endsWith("/") || p.endsWith("\\"))) {
            p = p.substring(0, p.length() - 1);
        }
        return p;
    }

    private static boolean endsWithSeparator(String path) {
        return path.endsWith("/") || path.endsWith("\\");
    }

    /** True when the name (or path) has a video file extension: "x.MKV" yes, "notes.txt" no. */
    public static boolean isVideoFile(String name) {
        String ext = extension(name);
        for (String e : VIDEO_EXTENSIONS) {
            if (e.equals(ext)) {
                return true;
            }
        }
        return false;
    }

    /** True for hidden names: those starting with a dot (".nomedia"); null counts as hidden. */
    public static boolean isHidden(String name) {
        // Only the last segment is tested. So "/.cache/a.mp4" is not hidden, but "/x/.cache/" is.
        return name == null || lastSegment(name).startsWith(".");
    }

    /**
     * True when the path names a folder: a server folder path ends with a separator, a local path
     * is an existing directory.
     */
    public static boolean isDirectory(String path) {
        if (path == null || path.length() == 0) {
            return false;
        }
        return endsWithSeparator(path) || new File(path).isDirectory();
    }

    /**
     * True for a disc folder: a BDMV or VIDEO_TS folder, or a folder holding one (a local folder
     * is looked into).
     */
    public static boolean isDiscFolder(String path) {
        if (path == null || path.length() == 0) {
            return false;
        }
        // Example: "/x/VIDEO_TS/" and "/x/bdmv" match by name alone. "/x/Movie" matches only if it
        // is a local folder holding a BDMV or VIDEO_TS folder, with exact case on a case-sensitive
        // disk.
        String last = lastSegment(path);
        for (String disc : DISC_FOLDERS) {
            if (disc.equalsIgnoreCase(last)) {
                return true;
            }
        }
        File dir = new File(path);
        if (dir.isDirectory()) {
            for (String disc : DISC_FOLDERS) {
                if (new File(dir, disc).isDirectory()) {
                    return true;
                }
            }
        }
        return false;
    }

    /** True for a disc image file: ".iso" or ".img". */
    public static boolean isDiscImage(String path) {
        String ext = extension(path);
        for (String e : DISC_IMAGE_EXTENSIONS) {
            if (e.equals(ext)) {
                return true;
            }
        }
        return false;
    }

    /** True when the path is played as a disc: a disc folder or a disc image. */
    public static boolean isDiscPath(String path) {
        return isDiscFolder(path) || isDiscImage(path);
    }

    /** Bytes as text in the largest fitting unit: 512 -> "512 B", 1536 -> "1.5 KB". */
    public static String formatSize(long size) {
        if (size < 1024) {
            return size + " B";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        double value = size;
        int unit = -1;
        // Divides by 1024 until the value drops below 1024 or the unit reaches TB, so larger sizes
        // stay in TB, e.g. "2048 TB". Example: 1536 becomes 1.5 after one division, giving "1.5
        // KB". The separator follows the default locale, so this may print "1,5 KB".
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return new DecimalFormat("0.##").format(value) + " " + units[unit];
    }
}
