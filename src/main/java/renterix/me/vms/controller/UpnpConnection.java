/*
 * Holds a browse request's parameters until the service binding completes. onServiceConnected then
 * stores the binder and a new UpnpBrowser on the controller and starts the browse from position.
 * Browse results go straight to the given BrowseListener, not through this class.
 */
package renterix.me.vms.controller;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import org.teleal.cling.model.meta.Service;
import org.vidonme.lib.upnp.BrowseListener;
import org.vidonme.lib.upnp.UpnpBrowser;

import renterix.me.common.model.ServerInfo;

/** Once BrowserUpnpService is bound, browses the container from position through its binder. */
final class UpnpConnection implements ServiceConnection {
	final ServerFileListController controller;
	private final ServerInfo info;
	private final Service service;
	private final String path;
	private final BrowseListener callback;
	private final long position;

	UpnpConnection(ServerFileListController controller, ServerInfo info, Service service, String path,
			BrowseListener callback, long position) {
		this.controller = controller;
		this.info = info;
		this.service = service;
		this.path = path;
		this.callback = callback;
		this.position = position;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder binder) {
		// Any binder of another type is ignored: the controller's binder and browser stay as they
		// were and no browse starts.
		if (!(binder instanceof org.teleal.cling.android.AndroidUpnpService)) {
			return;
		}
		controller.upnpBinder = (org.teleal.cling.android.AndroidUpnpService) binder;
		controller.browser = new UpnpBrowser(controller.upnpBinder);
		controller.browser.browse(service, path, position, callback);
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		// Only the binder is cleared; controller.browser keeps its old instance.
		controller.upnpBinder = null;
	}
}
