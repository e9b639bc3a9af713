/*
 * Checks PathUtils' predicates on made-up server paths and on real folders in a temporary
 * directory, and checks its size formatting.
 */
package renterix.me.vms.lib.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The path checks that the file browsers and detail pages share. */
public class PathUtilsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void namesAndFolders() throws Exception {
        assertTrue(PathUtils.isVideoFile("x.mkv") && PathUtils.isVideoFile("/m/Movie.MP4"));
        assertFalse(PathUtils.isVideoFile("notes.txt") || PathUtils.isVideoFile("mkv") || PathUtils.isVideoFile(null));
        assertTrue(PathUtils.isHidden(".nomedia") && PathUtils.isHidden("/a/.thumbs"));
        assertFalse(PathUtils.isHidden("a.mkv"));
        File dir = tmp.newFolder("movie");
        // A trailing slash is enough for a server path, a real local folder counts without one,
        // and an empty path does not count.
        assertTrue(PathUtils.isDirectory("/media/tvshows/Star Harbor/") && PathUtils.isDirectory(dir.getPath()));
        assertFalse(PathUtils.isDirectory("/media/movies/Star Voyage.mkv") || PathUtils.isDirectory(""));
    }

    @Test
    public void discPaths() throws Exception {
        File plain = tmp.newFolder("plain");
        File dvd = tmp.newFolder("dvd");
        new File(dvd, "VIDEO_TS").mkdir();
        // A path ending in BDMV/ counts by its name, a local folder counts when it holds VIDEO_TS,
        // and an empty folder does not.
        assertTrue(PathUtils.isDiscFolder("/media/movies/Deep Sea/BDMV/") && PathUtils.isDiscFolder(dvd.getPath()));
        assertFalse(PathUtils.isDiscFolder(plain.getPath()) || PathUtils.isDiscFolder("/m/x.mkv"));
        assertTrue(PathUtils.isDiscImage("/m/Film.ISO") && !PathUtils.isDiscImage("/m/x.mkv"));
        assertTrue(PathUtils.isDiscPath("/m/Film.iso") && PathUtils.isDiscPath(dvd.getPath()));
        assertFalse(PathUtils.isDiscPath("/m/x.mkv"));
    }

    @Test
    public void formatSize() {
        assertEquals("512 B", PathUtils.formatSize(512));
        // Sizes step by 1024: 1536 / 1024 = 1.5 KB, and 8400000000 / 1024^3 = 7.823…, shown as
        // 7.82 GB.
        assertEquals("1.5 KB", PathUtils.formatSize(1536));
        assertEquals("7.82 GB", PathUtils.formatSize(8400000000L));
    }
}
