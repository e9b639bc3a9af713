/*
 * Exercises the local file browser that MainActivity's local-files entry starts in a
 * FragmentManagerActivity. It runs over a temporary folder registered as mounted external storage.
 * At the storage level the list has no header and shows full paths. Inside a directory a header
 * row comes first and names are shown. Rows change asynchronously, so every step polls with
 * waitUntil, which the menu tests reuse.
 */
package renterix.me.vms.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.ListView;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import media.music.oq.R;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import renterix.me.vms.ui.activity.FragmentManagerActivity;
import renterix.me.vms.ui.activity.MainActivity;
import renterix.me.vms.ui.activity.VideoPlayActivity;

/** The local browser as MainActivity opens it, on a storage dir holding a/ (x.mkv, notes.txt) and b/. */
@RunWith(RobolectricTestRunner.class)
public class LocalBrowserControllerTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private File storage;
    private FragmentManagerActivity activity;
    private ListView list;

    @Before
    public void setUp() throws Exception {
        storage = tmp.newFolder("sdcard");
        new File(storage, "a").mkdir();
        new File(storage, "b").mkdir();
        new File(storage, "a/x.mkv").createNewFile();
        new File(storage, "a/notes.txt").createNewFile();
        // Storage state and directory must be set before the browser starts so it lists this
        // folder.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowEnvironment.setExternalStorageDirectory(storage.toPath());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.entry_local_files).performClick();
        // Robolectric records started intents without launching them, so the browser's activity is
        // built from MainActivity's recorded intent.
        activity = Robolectric.buildActivity(FragmentManagerActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        list = (ListView) activity.findViewById(R.id.local_file_list);
        waitUntil(() -> names().size() > 0);
    }

    /**
     * Polls at most 500 rounds, each idling 20 ms of looper time and sleeping 20 ms, about 10
     * seconds. A final 50 ms idle lets trailing posts run before the check, which fails with
     * "timed out".
     */
    static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        assertTrue("timed out", done.getAsBoolean());
    }

    /** The rows shown: full paths at the storage level, names below it. */
    private List<String> names() {
        List<String> names = new ArrayList<>();
        // Skips header rows and stops when no adapter is set, so an unloaded list yields an empty
        // list.
        for (int i = list.getHeaderViewsCount(); list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            File f = (File) list.getAdapter().getItem(i);
            names.add(list.getHeaderViewsCount() == 0 ? f.getPath() : f.getName());
        }
        return names;
    }

    private void open(String name) throws InterruptedException {
        List<String> before = names();
        // Header rows count in item positions but not in names(), so the header count is added
        // back.
        list.performItemClick(null, before.indexOf(name) + list.getHeaderViewsCount(), 0);
        // Waits for any change, not a particular listing; callers assert the new rows themselves.
        waitUntil(() -> !names().equals(before));
    }

    private void back(List<String> expected) throws InterruptedException {
        activity.onBackPressed();
        waitUntil(() -> names().equals(expected));
    }

    @Test
    public void browsesStorageOpensDirectoriesAndPlaysVideos() throws Exception {
        List<String> top = names();
        // At the storage level the storage path comes first and / comes last.
        assertEquals(storage.getPath(), top.get(0));
        assertEquals("/", top.get(top.size() - 1));
        open(storage.getPath());
        assertEquals(List.of("a", "b"), names());
        open("a");
        assertEquals(List.of("notes.txt", "x.mkv"), names());
        assertEquals(1, list.getHeaderViewsCount());

        // Position 2 skips the header and notes.txt, which sorts before x.mkv.
        list.performItemClick(null, 2, 0); // x.mkv
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(new File(storage, "a/x.mkv").getPath(), play.getStringExtra("video.vidonme.play.file"));
        // The play name is expected without the extension.
        assertEquals("x", play.getStringExtra("video.play.name"));

        back(List.of("a", "b"));
        back(top);
        assertEquals(0, list.getHeaderViewsCount());
        activity.onBackPressed(); // at the storage level back leaves the screen
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backRestoresTheSavedPositionOfEachLevel() throws Exception {
        // Thirty extra directories, d00 to d29, make the storage directory scroll in a one-row
        // list.
        for (int i = 0; i < 30; i++) {
            new File(storage, String.format("d%02d", i)).mkdir();
        }
        list.getLayoutParams().height = 20; // one row visible
        list.requestLayout();
        list.setSelection(1);
        waitUntil(() -> list.getFirstVisiblePosition() == 1);
        List<String> top = names();
        open(storage.getPath());
        List<String> dir = names();
        assertEquals(0, list.getFirstVisiblePosition());
        list.setSelection(21);
        waitUntil(() -> list.getFirstVisiblePosition() == 21);
        open("d18"); // row 21: header, a, b, d00..d18
        assertEquals(List.of(), names());

        // Back must restore each level's first visible row: 21 in the storage directory, 1 at the
        // top.
        back(dir);
        waitUntil(() -> list.getFirstVisiblePosition() == 21);
        back(top);
        waitUntil(() -> list.getFirstVisiblePosition() == 1);
    }

    @Test
    public void backFromADeletedDirectoryShowsTheStorageLevelAndToast() throws Exception {
        List<String> top = names();
        open(storage.getPath());
        open("a");
        // With a/ deleted while open, back must land on the storage level with the no_ext_sd
        // toast, and the screen must stay open.
        for (File f : new File(storage, "a").listFiles()) {
            f.delete();
        }
        new File(storage, "a").delete();
        activity.onBackPressed();
        waitUntil(() -> names().equals(top));
        assertEquals(0, list.getHeaderViewsCount());
        assertEquals(activity.getString(R.string.no_ext_sd), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void backFromTheRootEntryShowsTheStorageLevelAtOnce() throws Exception {
        List<String> top = names();
        open("/");
        // From /, back restores the storage level synchronously: names are read without waiting,
        // and no toast appears.
        activity.onBackPressed();
        assertEquals(top, names());
        assertEquals(0, list.getHeaderViewsCount());
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
