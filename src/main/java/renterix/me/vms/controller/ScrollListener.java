/*
 * Scroll listener of the server file list. Every scroll writes visibleIndex and visibleTop to the
 * controller. A upnp list loads more entries from upnpStartIndex, using the stored file.sort and
 * file.order preferences, with name order and ascending as the defaults.
 */
package renterix.me.vms.controller;

import android.view.View;
import android.widget.AbsListView;

import renterix.me.vms.common.Preferences;
import renterix.me.vms.lib.util.FileComparator;

/**
 * Keeps the first visible row and its offset for the back navigation; for upnp, scrolling to the footer
 * loads the next page while more are left.
 */
final class ScrollListener implements AbsListView.OnScrollListener {
	final ServerFileListController controller;

	ScrollListener(ServerFileListController controller) {
		this.controller = controller;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		controller.visibleIndex = firstVisibleItem;
		View first = view.getChildAt(0);
		controller.visibleTop = first == null ? 0 : first.getTop();

		if ("upnp".equals(controller.serverType) && !controller.loading
				&& !controller.isUpnpListLoaded && controller.upnpStartIndex > 0
				&& visibleItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
			// loading is set before the request, so further scroll events at the end of the list
			// do not start a second load of the same page.
			controller.loading = true;
			controller.loadDirectory(controller.serverInfo, controller.currentPath,
					controller.upnpStartIndex, Preferences.getInt("file.sort", FileComparator.SORT_NAME),
					Preferences.getInt("file.order", FileComparator.ORDER_ASC));
		}
	}
}
