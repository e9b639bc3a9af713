/*
 * Turns touches on this view into four swipe directions and a tap, and hands them to one
 * GestureListener. Every touch event goes through onTouchEvent to an Android GestureDetector built
 * in the constructor. The detector's callbacks read the listener field at the moment of each
 * gesture, so setGestureListener may be called before or after touches start. With no listener
 * set, taps and flings are dropped.
 */
package renterix.me.vms.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * A touch zone that turns swipes into directions and a tap into "ok", for remote control of a
 * play-to device.
 */
public class GestureView extends View {
    /**
     * The direction codes passed to onSwipe; receivers compare against these values.
     */
    public static final int LEFT = 0;
    public static final int RIGHT = 1;
    public static final int UP = 2;
    public static final int DOWN = 3;

    /** Told of each swipe (LEFT, RIGHT, UP, DOWN) and tap in the zone. */
    public interface GestureListener {
        void onSwipe(int direction);

        void onTap();
    }

    private GestureListener listener;
    private final GestureDetector detector;

    public GestureView(Context context) {
        this(context, null);
    }

    public GestureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event is what lets the detector see the rest of the gesture
                // and report taps and flings.
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (listener != null) {
                    listener.onTap();
                }
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                // Without a listener or a start event, the fling is declined and falls through to
                // View's own handling.
                if (listener == null || e1 == null) {
                    return false;
                }
                float dx = e2.getX() - e1.getX();
                float dy = e2.getY() - e1.getY();
                // The larger axis wins, and a tie counts as vertical. A fling from (10,10) to
                // (60,30) gives dx 50 and dy 20, so RIGHT; dx -20 and dy 20 gives DOWN, since
                // screen y grows downward.
                if (Math.abs(dx) > Math.abs(dy)) {
                    listener.onSwipe(dx > 0 ? RIGHT : LEFT);
                } else {
                    listener.onSwipe(dy > 0 ? DOWN : UP);
                }
                return true;
            }
        });
    }

    public void setGestureListener(GestureListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees the event first; View's default handling runs only when the detector
        // does not consume it.
        return detector.onTouchEvent(event) || super.onTouchEvent(event);
    }
}
