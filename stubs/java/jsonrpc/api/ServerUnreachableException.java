// Replacement for the media server's client library: the error "media server unreachable".
package jsonrpc.api;

import java.io.IOException;

public class ServerUnreachableException extends IOException {
    public ServerUnreachableException(String message) {
        super(message);
    }

    public ServerUnreachableException(String message, Throwable cause) {
        super(message, cause);
    }
}
