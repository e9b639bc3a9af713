/*
 * Calls hideLoading on the ServerFileListController it was built with and holds no other state.
 */
package renterix.me.vms.controller;

/** Dismisses the loading popup once its time is up. */
final class DismissPopupRunnable implements Runnable {
	final ServerFileListController controller;

	DismissPopupRunnable(ServerFileListController controller) {
		this.controller = controller;
	}

	@Override
	public void run() {
		controller.hideLoading();
	}
}
