package renterix.me.vms.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.time.Duration;
import java.util.Arrays;

import media.music.oq.R;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.vidonme.lib.device.DeviceManager;
import org.vidonme.lib.playto.PlayInfo;
import org.vidonme.lib.playto.PlayStatus;
import org.vidonme.lib.playto.PlayToManager;
import org.vidonme.lib.playto.PlayToService;
import renterix.me.vms.lib.util.ServerSession;
import renterix.me.vms.ui.activity.FragmentManagerActivity;
import renterix.me.vms.ui.fragment.DownloadFragment;
import renterix.me.vms.ui.fragment.MovieDetailFragment;
import renterix.stub.server.MediaServer;
import renterix.stub.server.TestServer;

/** The play-to panel in DownloadFragment, opened as the movie page opens it, against the stand-in device. */
@RunWith(RobolectricTestRunner.class)
public class PlayToPanelTest {
    private static final String FILE = "/media/movies/Star Voyage.mkv";
    private final PlayToManager device = PlayToService.getManager();
    private MediaServer server;
    private FragmentManagerActivity activity;
    private Intent opened;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        ServerSession.getInstance().setServer("127.0.0.1", server.port());
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("user_id", "u1").putBoolean("remote_play", true).commit();
        device.commands.clear();
        // Play on the movie page with remote play on opens the panel (openDownloadPage).
        Intent page = new Intent(RuntimeEnvironment.getApplication(), FragmentManagerActivity.class)
                .putExtra("fragment_name", MovieDetailFragment.class.getName())
                .putExtra("ext.idFile", 1).putExtra("ext.file", FILE).putExtra("thumbnail", "poster.png");
        FragmentManagerActivity movie = Robolectric.buildActivity(FragmentManagerActivity.class, page).setup().get();
        MovieDetailController c = ((MovieDetailFragment) movie.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container)).controller;
        for (int n = 0; n < 500 && c.movieDetail == null; n++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        movie.findViewById(R.id.play).performClick();
        opened = shadowOf(movie).getNextStartedActivityForResult().intent;
        assertEquals(DownloadFragment.class.getName(), opened.getStringExtra("fragment_name"));
        activity = Robolectric.buildActivity(FragmentManagerActivity.class, opened).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void report(String state, String user, long position, long duration, String ff, String rew) {
        PlayInfo info = new PlayInfo();
        info.userId = user;
        info.filePath = FILE;
        info.title = "Star Voyage";
        info.position = position;
        info.duration = duration;
        info.ffSpeed = ff;
        info.rewSpeed = rew;
        device.reportStatus(new PlayStatus(state, info));
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private String lastCommand() {
        return device.commands.get(device.commands.size() - 1);
    }

    @Test
    public void playsTheMovieOnTheDeviceAndControlsIt() {
        assertEquals(FILE, device.request.get("file"));
        assertEquals("Star Voyage", device.request.get("title"));
        assertEquals("Media Server", device.request.get("serverName"));
        assertEquals("1080P", device.request.get("resolution"));
        assertEquals("u1", device.request.get("userId"));
        assertEquals(server.port(), device.request.get("port"));
        assertEquals("Star Voyage", text(R.id.tv_playto_title));
        assertEquals("Playing on Media Server", text(R.id.tv_play_devices_name));

        report("playing", "u1", 0, 90000, null, null);
        assertEquals(0, device.getPlayState());
        report("pause", "u1", 45000, 90000, null, null);
        assertEquals(1, device.getPlayState());
        assertEquals(500, ((ProgressBar) activity.findViewById(R.id.seekbar)).getProgress());
        assertEquals("00:00:45", text(R.id.tv_currenttime));
        assertEquals("00:01:30", text(R.id.tv_endtime));

        click(R.id.iv_paly_pause);
        assertEquals("play", lastCommand());
        click(R.id.iv_paly_pause);
        assertEquals("pause", lastCommand());

        click(R.id.iv_paly_finish);
        ShadowActivity shadow = shadowOf(activity);
        assertTrue(activity.isFinishing());
        assertEquals(99, shadow.getResultCode());
        assertFalse(shadow.getResultIntent().getBooleanExtra("play", true));
        assertEquals(3, device.getPlayState());
    }

    @Test
    public void fastForwardAndRewindStepThroughTheSpeeds() {
        click(R.id.iv_paly_forword);
        click(R.id.iv_paly_forword);
        assertEquals(Arrays.asList("ff 2", "ff 4"), device.commands.subList(device.commands.size() - 2,
                device.commands.size()));
        // the device reports its speed; the next step continues from it
        report("loading", "u1", 0, 90000, "4.0", null);
        click(R.id.iv_paly_forword);
        assertEquals("ff 8", lastCommand());
        report("loading", "u1", 0, 90000, null, "-4.0");
        click(R.id.iv_paly_back);
        assertEquals("rew -8", lastCommand());
        // rewinding restarted fast-forward at its first step; "playing" clears the reported speeds
        report("playing", "u1", 0, 90000, null, null);
        click(R.id.iv_paly_forword);
        assertEquals("ff 2", lastCommand());
    }

    @Test
    public void anotherUsersMediaShowsTheWarningAndStops() {
        report("pause", "u1", 45000, 90000, null, null);
        report("playing", "u2", 1000, 90000, null, null);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.playto_warning_ll).getVisibility());
        assertEquals(activity.getString(R.string.playto_play_modify_source), text(R.id.playto_warning_tv));
        assertEquals("stop", lastCommand());
        assertEquals(0, ((ProgressBar) activity.findViewById(R.id.seekbar)).getProgress());
        assertEquals("00:00:00", text(R.id.tv_endtime));
    }

    @Test
    public void errorLeavesOnlyPauseAndStopFinishesWith100() {
        report("error", "u1", 0, 90000, null, null);
        assertEquals(activity.getString(R.string.playto_play_error), text(R.id.tv_play_devices_name));
        for (int id : new int[] {R.id.iv_paly_finish, R.id.iv_paly_forword, R.id.iv_paly_back,
                R.id.iv_playto_volume, R.id.iv_palysetting, R.id.ib_playto_control}) {
            assertFalse(activity.findViewById(id).isEnabled());
        }
        assertTrue(activity.findViewById(R.id.iv_paly_pause).isEnabled());
        // a stop after the error is ignored
        report("stop", "u1", 0, 90000, null, null);
        assertFalse(activity.isFinishing());
        // pause retries the whole session; a stop then finishes with 100
        device.request.clear();
        click(R.id.iv_paly_pause);
        assertEquals(FILE, device.request.get("file"));
        assertTrue(activity.findViewById(R.id.iv_paly_finish).isEnabled());
        report("stop", "u1", 0, 90000, null, null);
        assertTrue(activity.isFinishing());
        assertEquals(100, shadowOf(activity).getResultCode());
    }

    @Test
    public void aPickedDeviceGetsThePanelsMovie() throws Exception {
        DeviceManager.getInstance().addDevice("Bedroom TV");
        click(R.id.iv_play_devices);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog())
                .clickOnItem(DeviceManager.getInstance().getDevices().indexOf("Bedroom TV"));
        for (int n = 0; n < 500 && device.commands.isEmpty(); n++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("play_url http://127.0.0.1:" + server.port()
                + "/stream/%2Fmedia%2Fmovies%2FStar%20Voyage.mkv?audio=0&subtitle=-1&quality=auto 0", lastCommand());
        assertEquals("Playing on Bedroom TV", text(R.id.tv_play_devices_name));
    }
}
