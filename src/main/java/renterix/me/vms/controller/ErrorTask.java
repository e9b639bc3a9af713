package renterix.me.vms.controller;

import media.music.oq.R;

final class ErrorTask implements Runnable {
	final Exception error;
	final String message;
	final BaseController controller;

	ErrorTask(BaseController controller, Exception error, String message) {
		this.controller = controller;
		this.error = error;
		this.message = message;
	}

	@Override
	public final void run() {
		// Authentication errors also show the authentication toast. handleError runs for every error.
		if(error instanceof jsonrpc.api.AuthenticationException){
			controller.showToast(R.string.authentication_error);
		}
		controller.handleError(this.error, this.message);
	}
}
