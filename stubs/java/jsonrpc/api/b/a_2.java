// Replacement for the media server's client library: the error "the server refused the authentication".
package jsonrpc.api.b;

import java.io.IOException;

public class a_2 extends IOException {
    public a_2(String message) {
        super(message);
    }
}
