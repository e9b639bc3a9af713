/*
 * Fills LocalBrowserController's list with the loaded storage entries. restorePosition is static
 * and takes the controller, so it can be called without an instance of this callback.
 */
package renterix.me.vms.controller;

import java.io.File;
import java.util.List;

import renterix.me.vms.lib.loader.task.FileListCallback;

/**
 * Shows the storage level (storage directories and the root path) without the browser_head
 * header, at the saved position if there is one.
 */
class StorageListCallback extends FileListCallback<List<File>> {
	final LocalBrowserController owner;

	StorageListCallback(LocalBrowserController owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		if (owner.listView.getHeaderViewsCount() > 0) {
			owner.listView.removeHeaderView(owner.headerView);
		}
		if (owner.adapter != null) {
			owner.adapter.setFiles(result, false);
		}
		owner.listView.setAdapter(owner.adapter);
		owner.setLoading(true);
		restorePosition(owner);
	}

	/** Moves the list to pendingIndex/pendingTop, if set, and clears them. */
	static void restorePosition(LocalBrowserController owner) {
		if (owner.pendingIndex != -1) {
			// A missing top offset (-1) falls back to 0. For example, pendingIndex 12 with
			// pendingTop -1 puts row 12 flush with the list's top edge.
			owner.listView.setSelectionFromTop(owner.pendingIndex,
					owner.pendingTop == -1 ? 0 : owner.pendingTop);
			// Both values are reset to -1 so the saved position is applied only once.
			owner.pendingIndex = -1;
			owner.pendingTop = -1;
		}
	}
}
