/*
 * Each click builds a new ExpandToggleListener for the same page, so the button and the plot share
 * one toggle path.
 */
package renterix.me.vms.controller;

import android.view.View;

/** The plot's expand button does what tapping the plot does. */
final class ExpandClickListener implements View.OnClickListener {
    final MovieDetailPage owner;

    ExpandClickListener(MovieDetailPage owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        new ExpandToggleListener(owner).onClick(v);
    }
}
