/*
 * Update listener for the release animation that DetailTouchListener starts, called once per frame
 * with the animated pull offset.
 */
package renterix.me.vms.controller;

import android.animation.ValueAnimator;

/** Springs the stretched poster and the connect bar back as the release animation runs. */
final class DetailScrollListener implements ValueAnimator.AnimatorUpdateListener {
    final MovieDetailPage owner;

    DetailScrollListener(MovieDetailPage owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The value falls from the offset at release to 0, so the poster ends at posterHeight and
        // the bar at connectStartY; connectOffsetY follows it.
        float offset = (Float) animation.getAnimatedValue();
        owner.connectOffsetY = offset;
        owner.posterLayoutParams.height = owner.posterHeight + (int) offset;
        owner.posterImage.setLayoutParams(owner.posterLayoutParams);
        owner.connectLayout.setTranslationY(owner.connectStartY + offset);
    }
}
