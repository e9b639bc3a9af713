/*
 * All behaviour comes from StorageListCallback; only the constructor is declared.
 */
package renterix.me.vms.controller;

/**
 * Shows the reloaded storage level (loadMoreItems) like StorageListCallback: no header, at the
 * saved position if there is one.
 */
final class MoreItemsCallback extends StorageListCallback {
	MoreItemsCallback(LocalBrowserController owner) {
		super(owner);
	}
}
