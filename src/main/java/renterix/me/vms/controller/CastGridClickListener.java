/*
 * Click handler for the cast grid's more button; it does nothing while casts is null, otherwise it
 * gives the adapter the full list with true and sets the grid's more status to 0.
 */
package renterix.me.vms.controller;

import android.view.View;

/** The cast grid's "more": shows the whole cast and hides the button. */
final class CastGridClickListener implements View.OnClickListener {
    final MovieDetailController controller;

    CastGridClickListener(MovieDetailController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        if (controller.casts != null) {
            controller.castAdapter.setData(controller.casts, true);
            controller.castGridView.setMoreStatus(0);
        }
    }
}
