/*
 * Writes the scroll state into the owner's savedIndex and savedTop. The item click listener pushes
 * those values onto its stacks before it opens a directory.
 */
package renterix.me.vms.controller;

import android.view.View;
import android.widget.AbsListView;

/**
 * Keeps the list's position (first visible row and its top offset) in savedIndex/savedTop. When
 * the storage level was shown again by going back (isLoading), the position saved for it is
 * restored once the list has been laid out.
 */
final class LocalBrowserScrollListener implements AbsListView.OnScrollListener {
	final LocalBrowserController owner;

	LocalBrowserScrollListener(LocalBrowserController owner) {
		this.owner = owner;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		if (owner.isLoading() && owner.pendingIndex != -1) {
			// The restore is posted rather than run at once, so it happens after the current
			// layout pass. The early return keeps the position that has not been restored yet from
			// overwriting savedIndex.
			view.post(new Runnable() {
				@Override
				public void run() {
					StorageListCallback.restorePosition(owner);
				}
			});
			return;
		}
		owner.savedIndex = firstVisibleItem;
		View first = view.getChildAt(0);
		owner.savedTop = first == null ? 0 : first.getTop();
	}
}
