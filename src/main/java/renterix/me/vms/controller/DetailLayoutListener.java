/*
 * Global layout listener that refreshes the page's posterHeight from the poster's measured height.
 */
package renterix.me.vms.controller;

import android.view.ViewTreeObserver;

/**
 * Keeps the page's resting poster height in step with the laid-out poster, unless a pull-down is
 * stretching it.
 */
final class DetailLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final MovieDetailPage owner;

    DetailLayoutListener(MovieDetailPage owner) {
        this.owner = owner;
    }

    @Override
    public void onGlobalLayout() {
        // Skipped while a drag is stretching the poster, so the stretched height never becomes the
        // rest height, and while the poster is missing or not yet measured (height 0).
        if (!owner.isDragging && owner.posterImage != null && owner.posterImage.getHeight() > 0) {
            owner.posterHeight = owner.posterImage.getHeight();
        }
    }
}
