/*
 * Item click listener that passes only the tapped position to forwardActorMovie; the controller
 * works out which cast member that is.
 */
package renterix.me.vms.controller;

import android.view.View;
import android.widget.AdapterView;

/** A tapped cast member opens the actor's page. */
final class CastGridItemListener implements AdapterView.OnItemClickListener {
    final MovieDetailController controller;

    CastGridItemListener(MovieDetailController controller) {
        this.controller = controller;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        controller.forwardActorMovie(position);
    }
}
