/*
 * Wraps the player's control bar, title bar, lock button and title text, all found in one root
 * view, with show and hide helpers and a process-wide lock flag. hide affects only the control
 * bar, while hideBars hides the title bar on its own.
 */
package renterix.me.vms.controller;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import media.music.oq.R;

/**
 * The player's control bar (bottom), its title bar (top) and the lock button shown while the
 * screen is locked.
 */
public final class PlayerController {
    /**
     * The field is static, so every PlayerController in the process shares one lock state, and a
     * new instance sees the value an earlier one set.
     */
    private static boolean locked;

    final View controlBar;
    final View titleBar;
    final View lockButton;
    private final TextView title;

    /** Message 8 hides the lock button. */
    final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Other codes are ignored; the sender of message 8 decides when the lock button goes.
            if (msg.what == 8) {
                lockButton.setVisibility(View.GONE);
            }
        }
    };

    PlayerController(View root) {
        controlBar = root.findViewById(R.id.player_control_bar);
        titleBar = root.findViewById(R.id.player_title_bar);
        lockButton = root.findViewById(R.id.player_lock_button);
        title = (TextView) root.findViewById(R.id.player_title);
    }

    static void setLocked(boolean isLocked) {
        locked = isLocked;
    }

    static boolean isLocked() {
        return locked;
    }

    void setTitle(String name) {
        title.setText(name);
    }

    /** Shows the control bar, and the title bar as well when withBars is true. */
    void show(boolean withBars) {
        controlBar.setVisibility(View.VISIBLE);
        if (withBars) {
            titleBar.setVisibility(View.VISIBLE);
        }
    }

    void hide() {
        controlBar.setVisibility(View.GONE);
    }

    void hideBars() {
        titleBar.setVisibility(View.GONE);
    }

    /**
     * Only the control bar's visibility decides this, whatever the title bar shows.
     */
    boolean isShowing() {
        return controlBar.getVisibility() == View.VISIBLE;
    }
}
