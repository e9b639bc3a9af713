package renterix.me.vms.lib.remote.task;

import android.content.Context;

import org.vidonme.download.event.FileLoadListener;

import renterix.me.vms.lib.util.RequestListener;

/** Holds the screen that hears about the browsed server's failures. */
public class ServerListener {
	private final Context context;
	private RequestListener requestListener;
	private FileLoadListener listener;

	public ServerListener(Context context, RequestListener requestListener) {
		this.context = context;
		this.requestListener = requestListener;
	}

	public void setListener(FileLoadListener listener) {
		this.listener = listener;
	}
}
