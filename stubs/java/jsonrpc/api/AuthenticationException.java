// Replacement for the media server's client library: the error "the server refused the authentication".
package jsonrpc.api;

import java.io.IOException;

public class AuthenticationException extends IOException {
    public AuthenticationException(String message) {
        super(message);
    }
}
