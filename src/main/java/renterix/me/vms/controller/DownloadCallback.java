/*
 * Handles the result of a check for an existing download. A true result means the file is already
 * among the downloads, so only a toast is shown. Otherwise the request captured at construction is
 * queued on the task and an "added" toast follows.
 */
package renterix.me.vms.controller;

import media.music.oq.R;

import renterix.me.common.model.DownloadRequest;
import renterix.me.vms.lib.loader.task.FileListCallback;
import renterix.me.vms.lib.remote.task.DownloadTask;

/** Queues the request unless its file is already among the downloads. */
final class DownloadCallback extends FileListCallback<Boolean> {
	final ServerFileListController controller;
	private final DownloadTask task;
	private final DownloadRequest request;

	DownloadCallback(ServerFileListController controller, DownloadTask task, DownloadRequest request) {
		this.controller = controller;
		this.task = task;
		this.request = request;
	}

	@Override
	public void run() {
		// Boolean.TRUE.equals treats a null result as false, so a check that returned nothing
		// still queues the request.
		if (Boolean.TRUE.equals(result)) {
			controller.showToast(R.string.download_exists);
		} else {
			task.queue(request);
			controller.showToast(R.string.download_added);
		}
	}
}
