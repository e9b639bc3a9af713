/*
 * Robolectric tests of the video detail page, run against a local test media server. Each test
 * starts the server and points ServerSession at it, then opens the page for an id and a path. It
 * waits on a condition until the page's background loads have filled the controller's fields and
 * the views under root. The checks cover the info rows, the play intent, a disc folder's playlist
 * and download, and the page without a network.
 */
package renterix.me.vms.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static renterix.me.vms.controller.MovieDetailControllerTest.await;
import static renterix.me.vms.controller.MovieDetailControllerTest.nextStarted;
import static renterix.me.vms.controller.MovieDetailControllerTest.shown;
import static renterix.me.vms.controller.MovieDetailControllerTest.text;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.view.View;

import media.music.oq.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import renterix.me.phone.VMSApp;
import renterix.me.vms.lib.data.db.DownloadRepository;
import renterix.me.vms.lib.util.ServerSession;
import renterix.me.vms.ui.activity.FragmentManagerActivity;
import renterix.me.vms.ui.activity.VideoPlayActivity;
import renterix.stub.server.MediaServer;
import renterix.stub.server.TestServer;

@RunWith(RobolectricTestRunner.class)
public class VideoDetailFragmentTest {
    /**
     * A plain video file, which gets no playlist; GRADUATION ends in a VIDEO_TS folder and is
     * loaded as a disc with a playlist.
     */
    static final String BIRTHDAY = "/media/personal/Birthday Party 2022.mp4";
    static final String GRADUATION = "/media/personal/Graduation Day/VIDEO_TS/";
    private MediaServer server;
    /**
     * Set by open and read by every text and shown call, so it always belongs to the page opened
     * last.
     */
    private View root;

    @Before
    public void startServer() {
        server = TestServer.start();
        // Points the app's shared session at this run's server so every request the page makes
        // reaches it; it must happen before open.
        ServerSession.getInstance().setServer("127.0.0.1", server.port());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Returns the controller held by the UI fragment in fragment_container, not the fragment
     * itself; the controller class shares the fragment's simple name, which is why the UI class is
     * written out in full.
     */
    private VideoDetailFragment open(int id, String file) {
        FragmentManagerActivity activity = MovieDetailControllerTest.openPage(
                renterix.me.vms.ui.fragment.VideoDetailFragment.class, id, file);
        root = activity.findViewById(R.id.pra);
        return ((renterix.me.vms.ui.fragment.VideoDetailFragment) activity
                .getSupportFragmentManager().findFragmentById(R.id.fragment_container)).controller;
    }

    @Test
    public void videoPageShowsTheVideoAndPlays() throws Exception {
        VideoDetailFragment v = open(201, BIRTHDAY);
        // Waits for both the controller's detail and a filled format row, since the assertions
        // below read from each.
        await(() -> v.videoDetail != null && text(root, R.id.video_format).length() > 0);
        assertEquals("Birthday Party 2022", text(root, R.id.video_title));
        assertEquals("mp4", text(root, R.id.video_format));
        assertEquals("1920x1080", text(root, R.id.video_hz));
        assertEquals("h264", text(root, R.id.video_coding));
        assertEquals(View.VISIBLE, shown(root, R.id.video_size_layout));
        assertEquals("00:21:00", text(root, R.id.video_time));
        // A plain file never gets a playlist, unlike the disc case below.
        assertEquals(null, v.playlist);

        root.findViewById(R.id.play).performClick();
        Intent play = nextStarted();
        assertEquals(VideoPlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(BIRTHDAY, play.getStringExtra("video.vidonme.play.file"));
        assertEquals("Birthday Party 2022", play.getStringExtra("video.play.name"));
        // Type 1 is what the page sends for this video; VideoPlayerTest builds its intent with the
        // same four extras.
        assertEquals(1, play.getIntExtra("video.play.type", 0));
        assertEquals(v.videoDetail.backdrop, play.getStringExtra("video.backdrop"));
    }

    @Test
    public void bindMediaInfoHidesRowsWithoutValue() throws Exception {
        VideoDetailFragment v = open(201, BIRTHDAY);
        await(() -> text(root, R.id.video_format).length() > 0);
        // Empty strings count as no value and hide their rows, while FileSize is bytes: 2048 /
        // 1024 gives the 2 KB checked below.
        v.bindMediaInfo("{\"FileFormat\":\"mkv\",\"VideoResolution\":\"\",\"VideoCodec\":\"\","
                + "\"FileSize\":\"2048\"}");
        assertEquals("mkv", text(root, R.id.video_format));
        assertEquals(View.GONE, shown(root, R.id.video_hz_layout));
        assertEquals(View.GONE, shown(root, R.id.video_coding_layout));
        assertEquals("2 KB", text(root, R.id.video_size));
        // An empty string hides the format and size rows as well, rather than keeping the mkv
        // values on screen.
        v.bindMediaInfo("");
        assertEquals(View.GONE, shown(root, R.id.video_format_layout));
        assertEquals(View.GONE, shown(root, R.id.video_size_layout));
    }

    @Test
    public void discVideoLoadsItsPlaylistFirstAndDownloadsItsFirstEntry() throws Exception {
        VideoDetailFragment v = open(203, GRADUATION);
        await(() -> v.videoDetail != null && v.playlist != null
                && text(root, R.id.video_format).length() > 0);
        assertEquals(2, v.playlist.size());
        // The rows come from the first entry's media info.
        assertEquals(View.VISIBLE, shown(root, R.id.video_format_layout));

        // The dialog opens at once but its quality list is filled later, so the test waits for the
        // list before confirming.
        v.downloadButton.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        await(() -> v.qualityList != null && !v.qualityList.isEmpty());
        dialog.findViewById(R.id.btn_download_ok).performClick();
        // The download is recorded under the disc folder's own path, not under its first playlist
        // entry's file.
        assertTrue(DownloadRepository.getInstance(VMSApp.getInstance()).getDownloadedPaths()
                .contains(GRADUATION));
        assertFalse(v.downloadButton.isEnabled());
        assertFalse(v.syncButton.isEnabled());
    }

    @Test
    public void withoutNetworkTheDetailFailsWithWifiIsOff() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) VMSApp.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the page reports Wi-Fi off by toast and never fills the detail.
        shadowOf(cm).setActiveNetworkInfo(null);
        VideoDetailFragment v = open(201, BIRTHDAY);
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals(VMSApp.getInstance().getString(R.string.wifi_is_off),
                ShadowToast.getTextOfLatestToast());
        assertEquals(null, v.videoDetail);
        // Remote play without the detail does nothing.
        PreferenceManager.getDefaultSharedPreferences(v.activity).edit().putBoolean("remote_play", true).commit();
        root.findViewById(R.id.play).performClick();
        assertEquals(null, shadowOf(v.activity).getNextStartedActivityForResult());
    }
}
