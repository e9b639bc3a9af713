/*
 * Wires a player screen around VideoView. The constructor finds the views, creates
 * PlayerController and PlayerHandler, and binds the clicks; play reads the extras and starts both
 * polls; onDestroy removes their queued messages and stops playback. PlayerHandler and
 * PlayerControlClickListener get this instance and use its package-private fields and show/hide
 * methods directly. The lock state is read and written through PlayerController's static methods,
 * not held here.
 */
package renterix.me.vms.controller;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import jsonrpc.api.util.UrlHelper;

import media.music.oq.R;

import org.vidonme.lib.player.VideoView;

import renterix.me.vms.common.Preferences;

/**
 * Plays one file on the renderer's video view: title bar, control bar, loading view and caching
 * tip, with the buffering (5) and caching (9) polls of PlayerHandler.
 */
public final class VideoPlayer {
    final Activity activity;
    /**
     * The orientation from the resources' configuration at construction time.
     */
    int orientation;
    final PlayerController controller;
    final VideoView videoView;
    /**
     * Starts on "auto" with an empty resolution and bitrate name.
     */
    VideoQuality videoQuality = new VideoQuality("auto", "", "");
    int playType;
    int playIndex;
    int playTotal;
    final PlayerHandler playerHandler;
    boolean seeking;
    private final View loadingView;
    private final View cachingTip;
    private final ImageView backdropView;

    public VideoPlayer(Activity activity, View root) {
        this.activity = activity;
        orientation = activity.getResources().getConfiguration().orientation;
        controller = new PlayerController(root);
        videoView = (VideoView) root.findViewById(R.id.player_video_view);
        loadingView = root.findViewById(R.id.player_loading);
        cachingTip = root.findViewById(R.id.player_caching_tip);
        backdropView = (ImageView) root.findViewById(R.id.player_backdrop);
        playerHandler = new PlayerHandler(this);
        // One listener instance is shared by the screen-size, back and settings buttons.
        PlayerControlClickListener listener = new PlayerControlClickListener(this);
        root.findViewById(R.id.videocontrollerplayerbar_screensize_id).setOnClickListener(listener);
        root.findViewById(R.id.left_back).setOnClickListener(listener);
        root.findViewById(R.id.title_button_setting).setOnClickListener(listener);
        // A tap on the screen shows or hides the bars; a locked player shows its lock button, whose
        // tap unlocks.
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PlayerController.isLocked()) {
                    controller.lockButton.setVisibility(View.VISIBLE);
                    // While the player is locked, taps never toggle the bars; only the lock button
                    // is shown.
                    controller.handler.sendEmptyMessageDelayed(8, 1000);
                } else if (controller.isShowing()) {
                    controller.hide();
                    controller.hideBars();
                } else {
                    controller.show(true);
                }
            }
        });
        controller.lockButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlocking re-enables the video view and clears the static lock before the bars
                // show again.
                v.setVisibility(View.GONE);
                videoView.setEnabled(true);
                PlayerController.setLocked(false);
                controller.show(true);
            }
        });
        // A saved orientation other than unspecified is forced on the activity. With nothing
        // saved, the activity's orientation is left alone.
        int savedOrientation = Preferences.getInt("movieview_orientation",
                ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        if (savedOrientation != ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
            activity.setRequestedOrientation(savedOrientation);
        }
    }

    /** Starts the file named in the extras and the buffering and caching polls. */
    public void play(Bundle extras) {
        // Missing string extras come back null, and missing int extras come back 0.
        String file = extras.getString("video.vidonme.play.file");
        String name = extras.getString("video.play.name");
        String backdrop = extras.getString("video.backdrop");
        playType = extras.getInt("video.play.type");
        playIndex = extras.getInt("play_index");
        playTotal = extras.getInt("play_total");
        controller.setTitle(name);
        // The backdrop is loaded only when given, as a URL built by UrlHelper; otherwise
        // backdropView keeps whatever it showed.
        if (!TextUtils.isEmpty(backdrop)) {
            ImageLoader.getInstance().displayImage(UrlHelper.toUrl(backdrop), backdropView);
        }
        // The loading view is shown before setVideoPath, so it is visible while the path opens;
        // hiding it is left to hideLoading.
        showLoading();
        videoView.setVideoPath(file);
        // Both polls are started at once, with no delay.
        playerHandler.sendEmptyMessage(5);
        playerHandler.sendEmptyMessage(9);
    }

    public void onDestroy() {
        // Removing messages 5 and 9 before stopPlayback keeps queued polls from running against
        // stopped playback.
        playerHandler.removeMessages(5);
        playerHandler.removeMessages(9);
        videoView.stopPlayback();
    }

    void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
    }

    void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }

    void showCachingTip() {
        cachingTip.setVisibility(View.VISIBLE);
    }

    void hideCachingTip() {
        cachingTip.setVisibility(View.GONE);
    }

    /**
     * Static, so callers can write player settings to Preferences without an instance.
     */
    static void saveSetting(String key, int value) {
        Preferences.putInt(key, value);
    }
}
