/*
 * Holds one failed call's exception, the name of the method that failed and the controller to
 * report to, and does the reporting when run, so that the report can be queued as a Runnable.
 */
package renterix.me.vms.controller;

import media.music.oq.R;

final class ErrorTask implements Runnable {
	final Exception error;
	final String methodName;
	final BaseController controller;

	ErrorTask(BaseController controller, Exception error, String methodName) {
		this.controller = controller;
		this.error = error;
		this.methodName = methodName;
	}

	@Override
	public final void run() {
		// Authentication errors also show the authentication toast. handleError runs for every error.
		if(error instanceof jsonrpc.api.AuthenticationException){
			controller.showToast(R.string.authentication_error);
		}
		controller.handleError(this.error, this.methodName);
	}
}
