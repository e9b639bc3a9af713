/*
 * Checks and adds download entries through the DownloadRepository singleton. Each step runs via
 * the inherited runAsync, tagged with the download's path. setListener routes request errors to
 * the FileLoadListener, so call it before start or queue if their failures should reach
 * onLoadFailed. queue passes no callback, so its outcome is visible only as the event posted on
 * the DownloadEventBus.
 */
package renterix.me.vms.lib.remote.task;

import android.content.Context;

import java.util.HashSet;
import java.util.concurrent.Callable;

import org.vidonme.download.event.DownloadEvent;
import org.vidonme.download.event.DownloadEventBus;
import org.vidonme.download.event.FileLoadListener;

import renterix.me.common.model.DownloadRequest;
import renterix.me.vms.lib.data.db.DownloadRepository;
import renterix.me.vms.lib.loader.RemoteLoader;
import renterix.me.vms.lib.loader.task.FileListCallback;
import renterix.me.vms.lib.util.RequestListener;

/**
 * Queues a file's download: start tells the callback (off the main thread) whether the path is already
 * queued; queue records the request in DownloadRepository (keyed by its path) and fires "start_download",
 * or "waiting_failed" when it can't be recorded, on the DownloadEventBus. Failures go to onLoadFailed.
 */
public class DownloadTask extends RemoteLoader {
	private FileLoadListener loadListener;

	public DownloadTask(Context context, RequestListener listener) {
		super(context, listener);
	}

	public void setListener(final FileLoadListener listener) {
		this.loadListener = listener;
		setErrorListener(new RequestListener() {
			@Override
			public void onRequestError(Exception e, String path) {
				// The field is read when the error arrives, so a later setListener(null) silences
				// errors even though the error listener stays installed.
				if (loadListener != null) {
					loadListener.onLoadFailed(e, path);
				}
			}
		});
	}

	/** result: true when the path is already among the downloads. */
	public void start(FileListCallback<Boolean> callback, final String path) {
		runAsync(new Callable<Boolean>() {
			@Override
			public Boolean call() throws Exception {
				HashSet<String> paths = DownloadRepository.getInstance(context).getDownloadedPaths();
				// A null set from the repository counts as not queued.
				return paths != null && paths.contains(path);
			}
		}, callback, path);
	}

	public void queue(final DownloadRequest request) {
		runAsync(new Callable<Boolean>() {
			@Override
			public Boolean call() throws Exception {
				// Only the name, url and path come from the request. The other arguments are fixed
				// nulls, zeros and false.
				boolean added = DownloadRepository.getInstance(context).add(request.getFileName(),
						request.getUrl(), null, null, 0, false, null, 0, 0, request.getPath());
				DownloadEventBus.getInstance().post(
						new DownloadEvent(added ? "start_download" : "waiting_failed", request));
				return added;
			}
		}, null, request.getPath());
	}
}
