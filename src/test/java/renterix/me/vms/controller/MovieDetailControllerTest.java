/*
 * Opens MovieDetailFragment in a FragmentManagerActivity against the stub media server and checks
 * its controller. The checks cover movie fields, media info rows, cast, play and play-to,
 * disc-folder playlists, downloads and the no-network path. openPage puts the fragment class name,
 * file id, path and thumbnail in the intent; open() takes the controller from the fragment
 * container. Replies arrive on other threads, so each test awaits a condition before asserting.
 * Started activities are read from the application's shadow.
 */
package renterix.me.vms.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import media.music.oq.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.vidonme.lib.device.DeviceManager;
import org.vidonme.lib.playto.PlayToService;

import renterix.me.phone.VMSApp;
import renterix.me.vms.lib.data.db.DownloadRepository;
import renterix.me.vms.lib.util.ServerSession;
import renterix.me.vms.ui.activity.FragmentManagerActivity;
import renterix.me.vms.ui.activity.VideoPlayActivity;
import renterix.me.vms.ui.fragment.ActorMoviesFragment;
import renterix.me.vms.ui.fragment.MovieDetailFragment;
import renterix.stub.server.MediaServer;
import renterix.stub.server.TestServer;

@RunWith(RobolectricTestRunner.class)
public class MovieDetailControllerTest {
    /**
     * DESERT is a single-file movie; DEEP_SEA is the folder source the disc-folder test opens.
     */
    static final String DESERT = "/media/movies/Desert Wind.mp4";
    static final String DEEP_SEA = "/media/movies/Deep Sea/";
    private MediaServer server;
    private FragmentManagerActivity activity;

    @Before
    public void startServer() {
        server = TestServer.start();
        // The server address is set before any page is built, so the page's requests go to this
        // server.
        ServerSession.getInstance().setServer("127.0.0.1", server.port());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * setup() takes the activity through create, start and resume, so the fragment is attached on
     * return.
     */
    static FragmentManagerActivity openPage(Class<? extends Fragment> page, int id, String file) {
        Intent intent = new Intent(VMSApp.getInstance(), FragmentManagerActivity.class)
                .putExtra("fragment_name", page.getName())
                .putExtra("ext.idFile", id).putExtra("ext.file", file)
                .putExtra("thumbnail", "poster.png");
        return Robolectric.buildActivity(FragmentManagerActivity.class, intent).setup().get();
    }

    private MovieDetailController open(int id, String file) {
        activity = openPage(MovieDetailFragment.class, id, file);
        return ((MovieDetailFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container)).controller;
    }

    /** Runs the main looper until done holds (the server answers on other threads). */
    static void await(BooleanSupplier done) throws InterruptedException {
        // Unlike waitUntil, this sleeps before each idle, giving other threads 20 ms to post. It
        // ends with one full idle before the check.
        for (int n = 0; n < 500 && !done.getAsBoolean(); n++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", done.getAsBoolean());
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static int shown(View root, int id) {
        return root.findViewById(id).getVisibility();
    }

    static Intent nextStarted() {
        return shadowOf(VMSApp.getInstance()).getNextStartedActivity();
    }

    @Test
    public void moviePageShowsTheMovieCastAndPlays() throws Exception {
        MovieDetailController c = open(3, DESERT);
        View root = activity.findViewById(R.id.pra);
        // Waits for both the detail and the format text because they are filled separately.
        await(() -> c.movieDetail != null && text(root, R.id.video_format).length() > 0);
        assertEquals("Desert Wind", text(root, R.id.video_title));
        // Genres are joined with " / "; only the first is checked.
        assertEquals("Drama", text(root, R.id.gener_content).split(" / ")[0]);
        assertTrue(text(root, R.id.year_content).matches("\\d{4}"));
        assertFalse(text(root, R.id.country_content).isEmpty());
        assertFalse(text(root, R.id.moviedetail).isEmpty());
        assertEquals("mp4", text(root, R.id.video_format));
        assertEquals(View.VISIBLE, shown(root, R.id.video_size_layout));
        assertEquals(DESERT, text(root, R.id.video_path));
        // A single-file movie hides the other-videos grid.
        assertEquals(View.GONE, shown(root, R.id.othervideo));

        await(() -> c.castGridView.getAdapter() != null);
        // Cast item 1 must open ActorMoviesFragment for the actor at index 1 of casts.
        c.castGridView.getGridView().performItemClick(null, 1, 1);
        Intent actor = nextStarted();
        assertEquals(ActorMoviesFragment.class.getName(), actor.getStringExtra("fragment_name"));
        assertEquals(c.casts.get(1).name, actor.getStringExtra("actor_name"));

        root.findViewById(R.id.play).performClick();
        Intent play = nextStarted();
        assertEquals(VideoPlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(DESERT, play.getStringExtra("video.vidonme.play.file"));
        assertEquals("Desert Wind", play.getStringExtra("video.play.name"));
        // Play type 1 and the detail's backdrop travel with the play intent.
        assertEquals(1, play.getIntExtra("video.play.type", 0));
        assertEquals(c.movieDetail.backdrop, play.getStringExtra("video.backdrop"));

        // Play to a device: the server's play URL for the movie reaches the device.
        DeviceManager.getInstance().addDevice("Living room TV");
        // Counting commands first finds the one this click sent, even if the manager already holds
        // earlier ones.
        int before = PlayToService.getManager().commands.size();
        root.findViewById(R.id.playto).performClick();
        AlertDialog devices = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(devices).clickOnItem(0);
        await(() -> PlayToService.getManager().commands.size() > before);
        String sent = PlayToService.getManager().commands.get(before);
        // The command is the failure message; it must start with this server's stream URL.
        assertTrue(sent, sent.startsWith("play_url http://127.0.0.1:" + server.port() + "/stream/"));
    }

    @Test
    public void movieWithoutCastHidesTheCastGrid() throws Exception {
        MovieDetailController c = open(5, "/media/movies/Paper Lanterns.avi");
        await(() -> c.movieDetail != null);
        // A movie whose detail has no cast hides the cast grid entirely.
        assertEquals(View.GONE, c.castGridView.getVisibility());
    }

    @Test
    public void discFolderMovieShowsItsPlaylistAndPlaysTheFirstEntry() throws Exception {
        MovieDetailController c = open(4, DEEP_SEA);
        await(() -> c.movieDetail != null && c.playlistAdapter != null);
        // Download waits for the playlist of a folder source: no dialog without it.
        java.util.List<jsonrpc.api.call.model.VidOnMeMode.Playlist> entries = c.playlists;
        c.playlists = null;
        c.downloadOrSync();
        assertEquals(null, c.downloadDialog);
        c.playlists = entries;
        // A folder source shows its playlist in the other-videos grid, here with two entries.
        assertEquals(View.VISIBLE, c.otherVideosGridView.getVisibility());
        assertEquals(2, c.playlistAdapter.getCount());
        View row = c.playlistAdapter.getView(0, null, c.otherVideosGridView.getGridView());
        row.findViewById(R.id.playlist_play).performClick();
        Intent play = nextStarted();
        assertEquals(c.playlists.get(0).file, play.getStringExtra("video.vidonme.play.file"));
        assertEquals("Deep Sea 00001.m2ts", play.getStringExtra("video.play.name"));

        // The folder's download is its first entry, stored under the folder's path.
        c.onDownloadAdded("auto", 0, false, null, 0, 0L);
        // The stored path is the folder itself, and the download button is disabled afterwards.
        assertTrue(DownloadRepository.getInstance(activity).getDownloadedPaths().contains(DEEP_SEA));
        assertFalse(c.downloadButton.isEnabled());
    }

    @Test
    public void downloadIsStoredAndTheButtonsStayDisabledOnReopen() throws Exception {
        MovieDetailController c = open(3, DESERT);
        await(() -> c.movieDetail != null);
        c.downloadButton.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Qualities arrive after the dialog shows, so OK is clicked only once the list is filled.
        await(() -> c.qualityList != null && !c.qualityList.isEmpty());
        dialog.findViewById(R.id.btn_download_ok).performClick();
        // Confirming stores the path, disables both download and sync, and dismisses the dialog.
        assertTrue(DownloadRepository.getInstance(activity).getDownloadedPaths().contains(DESERT));
        assertFalse(c.downloadButton.isEnabled());
        assertFalse(c.syncButton.isEnabled());
        assertFalse(dialog.isShowing());
        // A second add of the same movie is refused.
        assertFalse(BaseController.addDownload(activity, "x", DESERT, "", "auto", 0, false, null,
                0, 0L, DESERT));

        // A fresh page for the same movie must see the stored download and start with both buttons
        // disabled.
        MovieDetailController again = open(3, DESERT);
        await(() -> again.movieDetail != null);
        assertFalse(again.downloadButton.isEnabled());
        assertFalse(again.syncButton.isEnabled());
    }

    @Test
    public void parseMediaInfoRows() throws Exception {
        MovieDetailController c = open(3, DESERT);
        View root = activity.findViewById(R.id.pra);
        await(() -> text(root, R.id.video_format).length() > 0);
        // Keys are read in order: FileFormat, VideoResolution, VideoCodec, FileSize. An empty
        // value hides its row. A size of 1536 bytes shows as 1.5 KB.
        c.parseMediaInfo("{\"FileFormat\":\"mkv\",\"VideoResolution\":\"\",\"VideoCodec\":\"hevc\","
                + "\"FileSize\":\"1536\"}");
        assertEquals("mkv", text(root, R.id.video_format));
        assertEquals(View.GONE, shown(root, R.id.video_hz_layout));
        assertEquals("hevc", text(root, R.id.video_coding));
        assertEquals("1.5 KB", text(root, R.id.video_size));
        // A size of 0 sets the text but hides the row.
        c.parseMediaInfo("{\"FileFormat\":\"avi\",\"VideoResolution\":\"640x480\",\"VideoCodec\":\"x\","
                + "\"FileSize\":\"0\"}");
        assertEquals(View.VISIBLE, shown(root, R.id.video_hz_layout));
        assertEquals(View.GONE, shown(root, R.id.video_size_layout));
        // A missing key stops parsing: rows after it keep their state.
        c.parseMediaInfo("{\"FileFormat\":\"\",\"VideoCodec\":\"y\"}");
        assertEquals(View.GONE, shown(root, R.id.video_format_layout));
        assertEquals("x", text(root, R.id.video_coding));
        // Null input hides the resolution and codec rows.
        c.parseMediaInfo(null);
        assertEquals(View.GONE, shown(root, R.id.video_hz_layout));
        assertEquals(View.GONE, shown(root, R.id.video_coding_layout));
    }

    @Test
    public void withoutNetworkTheDetailFailsWithWifiIsOff() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) VMSApp.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the detail request ends in the wifi_is_off toast and movieDetail
        // stays null.
        shadowOf(cm).setActiveNetworkInfo(null);
        MovieDetailController c = open(3, DESERT);
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals(VMSApp.getInstance().getString(R.string.wifi_is_off),
                ShadowToast.getTextOfLatestToast());
        assertEquals(null, c.movieDetail);
        // The cast grid's more view stays disabled while no detail is loaded.
        assertFalse(c.castGridView.moreView.isEnabled());
        // Without the detail, a cast tap and a remote play do nothing.
        c.castGridView.getGridView().performItemClick(null, 0, 0);
        // With remote_play on, a play click still must start nothing, either plainly or for a
        // result.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("remote_play", true).commit();
        activity.findViewById(R.id.play).performClick();
        assertEquals(null, nextStarted());
        assertEquals(null, shadowOf(activity).getNextStartedActivityForResult());
    }
}
