/*
 * Connects FileSortDialog to ServerFileListController. The choice is written to Preferences before
 * the list is sorted, under the same keys FileSortDialog reads, so the dialog opens on it next
 * time.
 */
package renterix.me.vms.controller;

import renterix.me.vms.common.Preferences;
import renterix.me.vms.dialog.FileSortDialog;

/** Saves the chosen sort type and order (file.sort, file.order) and re-sorts the shown list. */
final class SortConfirmListener implements FileSortDialog.OnSortListener {
	final ServerFileListController controller;

	SortConfirmListener(ServerFileListController controller) {
		this.controller = controller;
	}

	@Override
	public void onSort(int type, int order) {
		Preferences.putInt("file.sort", type);
		Preferences.putInt("file.order", order);
		controller.sortFileList(type, order);
	}
}
