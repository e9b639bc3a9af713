/*
 * Cubic ease-out, 1 - (1 - t)^3.
 */
package renterix.me.vms.controller;

import android.view.animation.Interpolator;

/** Decelerating curve of the detail page's poster spring-back: fast at first, then slowing. */
final class DetailInterpolator implements Interpolator {
    @Override
    public float getInterpolation(float t) {
        // E.g. t 0.5 gives 1 - 0.125 = 0.875; 0 maps to 0 and 1 to 1.
        float u = 1f - t;
        return 1f - u * u * u;
    }
}
