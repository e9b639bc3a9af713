/*
 * Robolectric tests of the video player activity, opened with the same intent extras the detail
 * page sends. Buffering, stream info and screen size are set directly on the player view. Time is
 * then moved forward on the paused main looper so the activity's scheduled polls run and react.
 * The tests cover start after buffering, the caching tip, the settings dialog and back, and screen
 * locking in portrait and landscape.
 */
package renterix.me.vms.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import media.music.oq.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.vidonme.lib.player.VideoView;

import renterix.me.phone.VMSApp;
import renterix.me.vms.common.SearchListener;
import renterix.me.vms.dialog.VideoSettingDialog;
import renterix.me.vms.event.AppEvent;
import renterix.me.vms.ui.activity.VideoPlayActivity;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerTest {
    private static final String FILE = "/media/movies/Desert Wind.mp4";

    /**
     * setup() takes the activity through create, start and resume, so its views and first polls
     * exist when this returns.
     */
    private static VideoPlayActivity play() {
        Intent intent = new Intent(VMSApp.getInstance(), VideoPlayActivity.class)
                .putExtra("video.vidonme.play.file", FILE)
                .putExtra("video.play.name", "Desert Wind")
                .putExtra("video.play.type", 1)
                .putExtra("video.backdrop", "backdrop.png");
        return Robolectric.buildActivity(VideoPlayActivity.class, intent).setup().get();
    }

    /**
     * Runs every main-looper task that falls due within n seconds; with 0 it runs only the tasks
     * already due.
     */
    private static void seconds(int n) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(n));
    }

    private static int visibility(VideoPlayActivity a, int id) {
        return a.findViewById(id).getVisibility();
    }

    @Test
    public void playsTheFileOfTheExtrasOnceBuffered() {
        VideoPlayActivity a = play();
        VideoView view = (VideoView) a.findViewById(R.id.player_video_view);
        assertEquals("Desert Wind", ((TextView) a.findViewById(R.id.player_title)).getText().toString());
        assertEquals(FILE, view.getVideoPath());
        // Until the view reports a full buffer, the loading view stays up and nothing plays.
        assertEquals(View.VISIBLE, visibility(a, R.id.player_loading));
        assertFalse(view.isPlaying());

        view.setBuffering(100, false);
        // One second lets the poll see the 100% buffer and start playback.
        seconds(1);
        assertTrue(view.isPlaying());
        assertEquals(View.GONE, visibility(a, R.id.player_loading));
    }

    @Test
    public void cachingPollShowsTheTipWhileCachingAndHidesItWhenItStops() {
        VideoPlayActivity a = play();
        VideoView view = (VideoView) a.findViewById(R.id.player_video_view);
        // With the buffer at 40 and caching on, the tip and the loading view show. Switching
        // caching off hides both, and playback still does not start at 40.
        view.setBuffering(40, true);
        seconds(1);
        assertEquals(View.VISIBLE, visibility(a, R.id.player_caching_tip));
        assertEquals(View.VISIBLE, visibility(a, R.id.player_loading));

        view.setBuffering(40, false);
        seconds(1);
        assertEquals(View.GONE, visibility(a, R.id.player_caching_tip));
        assertEquals(View.GONE, visibility(a, R.id.player_loading));
        assertFalse(view.isPlaying());
    }

    @Test
    public void settingsOpensTheDialogWithTheViewsValuesAndBackFinishes() {
        VideoPlayActivity a = play();
        VideoView view = (VideoView) a.findViewById(R.id.player_video_view);
        // These values come back as the dialog's extras: the bitrate as the string "2000" and the
        // size as int 2.
        view.setStreamInfo(2000, "1920x1080");
        view.setScreenSize(2);
        a.findViewById(R.id.title_button_setting).performClick();
        Intent dialog = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(VideoSettingDialog.class.getName(), dialog.getComponent().getClassName());
        assertEquals("auto", dialog.getStringExtra("qualitys"));
        assertEquals("2000", dialog.getStringExtra("bitrate"));
        assertEquals("1920x1080", dialog.getStringExtra("resolution"));
        assertEquals(2, dialog.getIntExtra("videoSize", -1));
        // type repeats the play type extra of 1 from the intent.
        assertEquals(1, dialog.getIntExtra("type", -1));
        assertEquals(View.GONE, visibility(a, R.id.player_control_bar));

        final List<String> events = new ArrayList<String>();
        // Collects the type of every app event so the refresh event sent on back can be checked.
        VMSApp.getInstance().registerListener(new SearchListener() {
            @Override
            public void onEvent(AppEvent event) {
                events.add(event.type);
            }
        });
        a.findViewById(R.id.left_back).performClick();
        assertTrue(a.isFinishing());
        // Back clears the view's path and asks the play history to reload through an app event.
        assertNull(view.getVideoPath());
        assertTrue(events.contains("refresh.play.history.load.data"));
        // Neither poll goes on after back.
        seconds(2);
        // Duration.ZERO here means no task is left queued on the main looper.
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    @Test
    public void screenSizeButtonLocksInPortraitAndUnlocksInLandscape() {
        VideoPlayActivity a = play();
        // In portrait the screen-size button locks: the view stops taking input, both bars hide,
        // only the lock button shows and an analytics event is recorded.
        a.findViewById(R.id.videocontrollerplayerbar_screensize_id).performClick();
        assertTrue(PlayerController.isLocked());
        assertFalse(a.findViewById(R.id.player_video_view).isEnabled());
        assertEquals(View.GONE, visibility(a, R.id.player_control_bar));
        assertEquals(View.GONE, visibility(a, R.id.player_title_bar));
        assertEquals(View.VISIBLE, visibility(a, R.id.player_lock_button));
        assertTrue(MobclickAgent.getEvents().contains("lock_play_interface"));
        // The lock button itself hides again after a second.
        seconds(1);
        assertEquals(View.GONE, visibility(a, R.id.player_lock_button));

        // The second activity is built after the qualifier change, so it is created in landscape.
        RuntimeEnvironment.setQualifiers("+land");
        VideoPlayActivity land = play();
        // The bar is hidden first, so its coming back shows that the click brought it back.
        land.findViewById(R.id.player_control_bar).setVisibility(View.GONE);
        land.findViewById(R.id.videocontrollerplayerbar_screensize_id).performClick();
        assertFalse(PlayerController.isLocked());
        assertEquals(View.VISIBLE, visibility(land, R.id.player_control_bar));
        // The orientation is saved in the default preferences under movieview_orientation.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, PreferenceManager
                .getDefaultSharedPreferences(land).getInt("movieview_orientation", -1));
    }

    @Test
    public void aTapOnTheLockedScreenShowsTheLockButtonWhichUnlocks() {
        VideoPlayActivity a = play();
        a.findViewById(R.id.videocontrollerplayerbar_screensize_id).performClick();
        // After this second the lock button has hidden again, so the tap below is what shows it.
        seconds(1);
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // A down and an up at one point make a single tap; seconds(0) then runs what the tap
            // queued.
            a.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 100, 100, 0));
        }
        seconds(0);
        assertEquals(View.VISIBLE, visibility(a, R.id.player_lock_button));
        // While locked, a tap shows the lock button but not the control bar.
        assertEquals(View.GONE, visibility(a, R.id.player_control_bar));
        a.findViewById(R.id.player_lock_button).performClick();
        assertFalse(PlayerController.isLocked());
        assertTrue(a.findViewById(R.id.player_video_view).isEnabled());
        assertEquals(View.VISIBLE, visibility(a, R.id.player_control_bar));
    }
}
