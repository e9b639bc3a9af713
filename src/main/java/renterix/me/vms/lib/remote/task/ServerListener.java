/*
 * Only stores a FileLoadListener in a package-visible field for other classes in this package to
 * read.
 */
package renterix.me.vms.lib.remote.task;

import org.vidonme.download.event.FileLoadListener;

/** Holds the screen that hears about the browsed server. */
public class ServerListener {
	FileLoadListener listener;

	public void setListener(FileLoadListener listener) {
		this.listener = listener;
	}
}
