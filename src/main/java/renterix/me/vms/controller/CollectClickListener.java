/*
 * Click handler for the collect dialog's button, bound to the row index chosen when the dialog was
 * built.
 */
package renterix.me.vms.controller;

import android.app.Dialog;
import android.view.View;

/** Closes the collect dialog and downloads the long-pressed row. */
final class CollectClickListener implements View.OnClickListener {
	final ServerFileListController controller;
	private final int index;
	private final Dialog dialog;

	CollectClickListener(ServerFileListController controller, int index, Dialog dialog) {
		this.controller = controller;
		this.index = index;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// Dismissed first; downloadItem then gets the index that was fixed when the dialog was
		// built.
		dialog.dismiss();
		controller.downloadItem(index);
	}
}
