/*
 * Drives two one-second polls on the player's video view. Message 5 follows the buffering
 * percentage and the loading indicator, and message 9 follows the caching state and the caching
 * tip. Each pass re-posts its own message. The player is held only weakly, so once it is gone a
 * poll stops re-posting.
 */
package renterix.me.vms.controller;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

import media.music.oq.R;

final class PlayerHandler extends Handler {
    WeakReference<VideoPlayer> playerRef = null;
    public PlayerHandler(VideoPlayer videoPlayer) {
        playerRef = new WeakReference<VideoPlayer>(videoPlayer);
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        VideoPlayer player = playerRef.get();
        switch(msg.what) {
        // 5 polls the buffering progress
        case 5:
            if (player != null) {
                int percentage = player.videoView.getPercentage();
                boolean caching = player.videoView.isCaching();
                // Full buffering or caching off clears queued 5 messages and hides loading.
                if (percentage >= 100 || !caching) {
                    removeMessages(5);
                    player.hideLoading();
                }
                // Only this branch ends the poll. For example, 40 percent with caching off still
                // falls through to the re-post below.
                if (percentage >= 100 && !player.videoView.isPlaying()) {
                    player.videoView.resume();
                    break;
                } else if (percentage < 0) {
                    String buffer = player.activity.getResources().getString(R.string.loading);
                    player.showLoading();
                }
                sendEmptyMessageDelayed(5, 1000);
            }
            break;
        // 9 polls the caching state
        case 9:
            if (player != null) {
                boolean caching = player.videoView.isCaching();
                if (caching) {
                    if (!player.seeking) {
                        player.showCachingTip();
                    }
                } else {
                    player.hideCachingTip();
                    removeMessages(5);
                    player.hideLoading();
                }
                // Poll 9 never ends itself while the player is reachable; it runs until message 9
                // is removed, as the back button does.
                sendEmptyMessageDelayed(9, 1000);
            }
            break;
        default:
            break;
        }
    }
}
