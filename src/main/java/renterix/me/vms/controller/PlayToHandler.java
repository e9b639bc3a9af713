/*
 * A main-looper Handler that runs the panel's posted work by message code; any other code is
 * ignored.
 */
package renterix.me.vms.controller;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;

/**
 * The panel's handler: message 0 polls the device's progress again; message 1 plays the
 * source-change warning's exit animation (in obj) and hides the warning when it ends.
 */
final class PlayToHandler extends Handler {
    final PlayToPanel panel;

    PlayToHandler(PlayToPanel panel) {
        // It is bound to the main looper, so panel views can be changed whatever thread sends the
        // message.
        super(Looper.getMainLooper());
        this.panel = panel;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                panel.requestProgress();
                break;
            case 1:
                // msg.obj must hold an Animation, or the cast throws.
                Animation out = (Animation) msg.obj;
                // The listener is set before startAnimation, so the end callback is in place when
                // the animation finishes; the warning stays visible until then.
                out.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        panel.warningLayout.setVisibility(View.GONE);
                    }
                });
                panel.warningLayout.startAnimation(out);
                break;
        }
    }
}
