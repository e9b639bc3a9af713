/*
 * Runs when a directory listing finishes loading. It fills the owner's adapter with the files,
 * attaches the adapter below the header, ends the loading state and restores the scroll position.
 */
package renterix.me.vms.controller;

import java.io.File;
import java.util.List;

import renterix.me.vms.lib.loader.task.FileListCallback;

/**
 * Shows a directory's entries below the browser_head header, at the saved position if there is
 * one.
 */
final class DirectoryCallback extends FileListCallback<List<File>> {
	final LocalBrowserController owner;

	DirectoryCallback(LocalBrowserController owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		// The header is added only once, so loading another directory does not stack a second
		// copy.
		if (owner.listView.getHeaderViewsCount() == 0) {
			owner.listView.addHeaderView(owner.headerView);
		}
		if (owner.adapter != null) {
			owner.adapter.setFiles(result, true);
		}
		owner.listView.setAdapter(owner.adapter);
		owner.setLoading(false);
		StorageListCallback.restorePosition(owner);
	}
}
