/*
 * Shares state with MovieDetailPage: it writes isDragging, connectOffsetY and the poster's layout
 * params, which DetailLayoutListener and DetailScrollListener also read.
 */
package renterix.me.vms.controller;

import android.animation.ValueAnimator;
import android.view.MotionEvent;
import android.view.View;

/**
 * Pull-down zoom of the detail page: pulling down while the page is scrolled to the top stretches
 * the poster (and moves the connect bar) by half the pull; letting go springs both back with the
 * page's interpolator. Scrolling itself is left to the scroll view.
 */
final class DetailTouchListener implements View.OnTouchListener {
    final MovieDetailPage owner;
    /**
     * Y of the last ACTION_DOWN; each pull is measured from it, not from the previous move.
     */
    private float downY;

    DetailTouchListener(MovieDetailPage owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float pull = event.getY() - downY;
                // Applies only with the page at the very top and a downward pull; e.g. a 200 px
                // pull grows the poster by 100 px and shifts the connect bar 100 px from
                // connectStartY.
                if (owner.scrollView.getScrollY() == 0 && pull > 0) {
                    // Set so DetailLayoutListener does not take the stretched height as the rest
                    // height.
                    owner.isDragging = true;
                    owner.connectOffsetY = pull / 2;
                    owner.posterLayoutParams.height = owner.posterHeight + (int) (pull / 2);
                    owner.posterImage.setLayoutParams(owner.posterLayoutParams);
                    owner.connectLayout.setTranslationY(owner.connectStartY + pull / 2);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (owner.isDragging) {
                    owner.isDragging = false;
                    // Animates from the current half-pull offset back to 0 over 300 ms, and
                    // DetailScrollListener applies each value.
                    ValueAnimator animator = ValueAnimator.ofFloat(owner.connectOffsetY, 0f);
                    animator.setDuration(300);
                    animator.setInterpolator(MovieDetailPage.interpolator);
                    animator.addUpdateListener(owner.scrollListener);
                    animator.start();
                }
                break;
            default:
                break;
        }
        // Always false, so the scroll view still gets every event and scrolls normally.
        return false;
    }
}
