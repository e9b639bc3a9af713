/*
 * Feeds the upnp browser's callbacks into a ServerFileListController. Entries become FileItems,
 * and each page is sorted on the thread that calls onBrowse. Every change to the controller
 * happens in a Runnable posted to its handler. The paging state (upnpStartIndex, upnpItemCount,
 * isUpnpListLoaded) lives on the controller, so the next page request continues from where the
 * last applied page ended.
 */
package renterix.me.vms.controller;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

import media.music.oq.R;

import org.vidonme.lib.upnp.BrowseListener;
import org.vidonme.lib.upnp.UpnpBrowser;

import renterix.me.common.model.ServerInfo;
import renterix.me.vms.lib.entity.FileItem;
import renterix.me.vms.lib.remote.task.FileLoader;

/**
 * Applies one upnp page on the main thread: the first page replaces the list (with the parent row below the
 * root) and restores the saved scroll; later pages are appended and the whole list sorted again. The footer
 * stays while pages are left. Pages of a container that is no longer shown are dropped.
 */
final class BrowseCallback implements BrowseListener {
	final ServerFileListController controller;
	private final ServerInfo info;
	private final int sortType;
	private final int order;

	BrowseCallback(ServerFileListController controller, ServerInfo info, int sortType, int order) {
		this.controller = controller;
		this.info = info;
		this.sortType = sortType;
		this.order = order;
	}

	@Override
	public void onBrowse(final String containerId, List<UpnpBrowser.Entry> entries, final int start,
			final int total) {
		final List<FileItem> page = new ArrayList<FileItem>();
		for (UpnpBrowser.Entry e : entries) {
			FileItem item = new FileItem();
			item.setName(e.title);
			item.setDirectory(e.container);
			// A container keeps its id as its path so it can be browsed next; any other entry
			// keeps its URL.
			item.setPath(e.container ? e.id : e.url);
			item.setType("video".equals(e.kind) ? FileItem.TYPE_VIDEO
					: "audio".equals(e.kind) ? FileItem.TYPE_AUDIO : FileItem.TYPE_OTHER);
			item.setSize(e.size);
			item.setDate(e.date);
			item.setServerInfo(info);
			page.add(item);
		}
		// Index just past this page: start 50 with 25 entries gives 75, which becomes the next
		// start.
		final int loaded = start + entries.size();
		controller.handler.post(new Runnable() {
			@Override
			public void run() {
				// Only this page is sorted here; apply merges it into the list.
				apply(containerId, FileLoader.sort(page, sortType, order), start, loaded, total);
			}
		});
	}

	@Override
	public void onBrowseFailed(final String containerId, final Exception e) {
		controller.handler.post(new Runnable() {
			@Override
			public void run() {
				// Failures of a container that is no longer shown are ignored, just like its
				// pages.
				if (containerId.equals(shownContainer())) {
					controller.onLoadFailed(e, containerId);
				}
			}
		});
	}

	private String shownContainer() {
		String path = controller.currentPath;
		// The root is browsed as container "0", so a null path and the root path both map there;
		// deeper folders are identified by their container id.
		return path == null || path.equals(info.getRootPath()) ? "0" : path;
	}

	void apply(String containerId, List<FileItem> page, int start, int loaded, int total) {
		if (!containerId.equals(shownContainer())) {
			return;
		}
		controller.loading = false;
		controller.dataLoaded = true;
		controller.upnpStartIndex = loaded;
		controller.upnpItemCount = total;
		// E.g. 75 loaded of a total of 75 ends paging; 75 of 120 keeps the footer for another
		// page.
		controller.isUpnpListLoaded = loaded >= total;

		if (controller.isUpnpListLoaded) {
			// The footer count checks keep the footer from being added twice or removed when it is
			// absent.
			if (controller.listView.getFooterViewsCount() > 0)
				controller.listView.removeFooterView(controller.footView);
		} else if (controller.listView.getFooterViewsCount() == 0) {
			controller.listView.addFooterView(controller.footView);
		}

		if (start == 0) {
			controller.loadingLayout.setVisibility(View.GONE);
			controller.listView.setVisibility(View.VISIBLE);
			List<FileItem> list = new ArrayList<FileItem>();
			// More than one entry on pathStack means a folder below the root is shown, so a parent
			// row goes first, with the root path as its path.
			if (controller.pathStack.size() > 1) {
				FileItem up = new FileItem();
				up.setDirectory(true);
				up.setPath(info.getRootPath());
				up.setName(controller.activity.getString(R.string.cdup));
				up.setServerInfo(info);
				list.add(up);
			}
			list.addAll(page);
			controller.adapter.setItems(list, false);
			controller.listView.setAdapter(controller.adapter);
			// Restores only when both saved values are set (not -1); otherwise the list starts at
			// the top.
			if (controller.restoreIndex != -1 && controller.restoreTop != -1) {
				controller.listView.setSelectionFromTop(controller.restoreIndex, controller.restoreTop);
			} else {
				controller.listView.setSelectionFromTop(0, 0);
			}
			controller.setButtonsEnabled(true);
		} else {
			// Later pages go into the adapter's own list, and sortFileList then sorts the whole
			// list again.
			controller.adapter.getItems().addAll(page);
			controller.sortFileList(sortType, order);
		}
	}
}
