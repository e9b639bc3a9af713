/*
 * Click handler for the credentials dialog's confirm button.
 */
package renterix.me.vms.controller;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

/** Puts the entered credentials into the server info and loads the current folder again. */
final class AuthConfirmClickListener implements View.OnClickListener {
	final ServerFileListController controller;
	private final EditText usernameEdit;
	private final EditText passwordEdit;
	private final Dialog dialog;

	AuthConfirmClickListener(ServerFileListController controller, EditText usernameEdit,
			EditText passwordEdit, Dialog dialog) {
		this.controller = controller;
		this.usernameEdit = usernameEdit;
		this.passwordEdit = passwordEdit;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// The text is read at click time, so it is whatever was typed last; empty fields are
		// stored as empty strings.
		controller.serverInfo.setUsername(usernameEdit.getText().toString());
		controller.serverInfo.setPassword(passwordEdit.getText().toString());
		dialog.dismiss();
		// Reloads the same folder, which now uses the new credentials from serverInfo.
		controller.loadPath(controller.currentPath);
	}
}
