/*
 * Checked exception that carries only a message, used when the server rejects the login.
 */
package renterix.me.vms.lib.exception;

/** The server refused the credentials. */
public class AuthException extends Exception {
	public AuthException(String message) {
		super(message);
	}
}
