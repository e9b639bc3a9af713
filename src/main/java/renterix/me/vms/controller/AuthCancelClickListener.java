/*
 * Click handler for the credentials dialog's cancel button: it only finishes the controller's
 * activity and leaves the server info untouched.
 */
package renterix.me.vms.controller;

import android.view.View;

/** Without credentials the server can't be browsed: the screen closes. */
final class AuthCancelClickListener implements View.OnClickListener {
	final ServerFileListController controller;

	AuthCancelClickListener(ServerFileListController controller) {
		this.controller = controller;
	}

	@Override
	public void onClick(View v) {
		controller.activity.finish();
	}
}
