package renterix.me.vms.controller;

import java.io.File;
import java.util.List;

import renterix.me.vms.lib.loader.task.FileListCallback;

/**
 * Shows the reloaded storage level (loadMoreItems) like StorageListCallback: no header, at the
 * saved position if there is one.
 */
final class MoreItemsCallback extends FileListCallback<List<File>> {
	final LocalBrowserController owner;

	MoreItemsCallback(LocalBrowserController owner) {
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
		StorageListCallback.restorePosition(owner);
	}
}
