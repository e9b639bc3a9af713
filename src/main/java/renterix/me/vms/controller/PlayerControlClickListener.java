/*
 * Routes taps on the video player's controls to actions on the VideoPlayer passed in, reading and
 * changing its controller, video view, handler and activity fields directly. The screen-size
 * button locks or unlocks the interface depending on orientation. The back button cancels both
 * polls and stops playback before closing the activity. The settings button opens
 * VideoSettingDialog with the current decoder, quality, bitrate, resolution and screen size.
 */
package renterix.me.vms.controller;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

import media.music.oq.R;

import renterix.me.phone.VMSApp;
import renterix.me.vms.dialog.VideoSettingDialog;
import renterix.me.vms.event.AppEvent;

final class PlayerControlClickListener implements View.OnClickListener {
    final VideoPlayer player;

    PlayerControlClickListener(VideoPlayer videoPlayer) {
        player = videoPlayer;
    }

    @Override
    public final void onClick(View v) {
        if (v.getId() == R.id.videocontrollerplayerbar_screensize_id) {
            // In portrait the button locks the screen: the controller and bars hide, the video
            // view stops taking input and only the lock button shows. Any other orientation
            // unlocks and brings the controller back.
            if (player.orientation == Configuration.ORIENTATION_PORTRAIT) {
                player.controller.hide();
                player.controller.hideBars();
                player.videoView.setEnabled(false);
                PlayerController.setLocked(true);
                player.controller.lockButton.setVisibility(View.VISIBLE);
                MobclickAgent.onEvent(player.activity, "lock_play_interface");
                // message 8 hides the lock button again
                player.controller.handler.sendEmptyMessageDelayed(8, 1000);
            } else {
                player.controller.show(true);
                // Unlocking also saves sensor-landscape as the movieview_orientation setting.
                VideoPlayer.saveSetting("movieview_orientation", ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                PlayerController.setLocked(false);
            }
        } else if (v.getId() == R.id.left_back) {
            // The caching and buffering polls are cancelled before playback stops, so a queued
            // message cannot touch the stopped view.
            player.playerHandler.removeMessages(9);
            player.playerHandler.removeMessages(5);
            player.videoView.stopPlayback();
            player.activity.finish();
            // After the activity is closed, the refresh.play.history.load.data event is sent
            // through VMSApp so play history can be reloaded.
            VMSApp.getInstance().sendEvent(new AppEvent("refresh.play.history.load.data", null));
        } else if (v.getId() == R.id.title_button_setting) {
            MobclickAgent.onEvent(player.activity, "play_settings_button_click");
            if (player.controller != null) {
                player.controller.hide();
            }
            int decodeType = player.videoView.getDecoderMode();
            String qualitys = player.videoQuality.getQuality();
            Intent intent = new Intent(player.activity, VideoSettingDialog.class);
            int screenSize = player.videoView.getScreenSize();
            int bitrate = player.videoView.getBitrate();
            String resolution = player.videoView.getResolution();
            intent.putExtra("VideoResolution", player.videoQuality.resolution);
            // With quality "auto" the dialog gets the measured bitrate as a number string, so a
            // bitrate of 1500 becomes "1500". Any other quality sends that quality's bitrate name
            // instead.
            intent.putExtra("bitrate","auto".equals(qualitys)?String.valueOf(bitrate):player.videoQuality.getBitrateName());
            intent.putExtra("resolution", resolution);
            intent.putExtra("decode", decodeType);
            intent.putExtra("qualitys", qualitys);
            intent.putExtra("isAirplay", false);
            intent.putExtra("videoSize", screenSize);
            intent.putExtra("type", player.playType);
            player.activity.startActivityForResult(intent, 0);
        }
    }
}
