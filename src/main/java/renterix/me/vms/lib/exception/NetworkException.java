/*
 * Reports a missing connection as an IOException, so handlers that catch IOException also catch
 * it.
 */
package renterix.me.vms.lib.exception;

import java.io.IOException;

/** The phone has no network connection. */
public class NetworkException extends IOException {
    public NetworkException(String message) {
        super(message);
    }
}
