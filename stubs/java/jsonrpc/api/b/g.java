// Replacement for the media server's client library: the error "media server unreachable".
package jsonrpc.api.b;

import java.io.IOException;

public class g extends IOException {
    public g(String message) {
        super(message);
    }

    public g(String message, Throwable cause) {
        super(message, cause);
    }
}
