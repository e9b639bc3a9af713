/*
 * Creates a VideoPlayer over the inflated video_play layout, starts it with the intent's extras,
 * and releases it in onDestroy.
 */
package renterix.me.vms.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import media.music.oq.R;

import renterix.me.vms.controller.VideoPlayer;

/**
 * Full-screen player: plays the file named in the extras through VideoPlayer.
 */
public class VideoPlayActivity extends Activity {
    VideoPlayer player;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View root = getLayoutInflater().inflate(R.layout.video_play, null);
        setContentView(root);
        player = new VideoPlayer(this, root);
        Bundle extras = getIntent().getExtras();
        // When the intent has no extras, play gets an empty Bundle rather than null.
        player.play(extras != null ? extras : new Bundle());
    }

    @Override
    protected void onDestroy() {
        // The player is released before the activity's own teardown runs.
        player.onDestroy();
        super.onDestroy();
    }
}
