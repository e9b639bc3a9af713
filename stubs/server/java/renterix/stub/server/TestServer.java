// Part of the media-server replacement: what tests use to start it in-process.
package renterix.stub.server;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Paths;

public final class TestServer {
    private TestServer() {
    }

    /** Starts the server with the shipped library.json on a free loopback port (the working dir is the project root). */
    public static MediaServer start() {
        MediaServer server = new MediaServer(Paths.get("stubs/server/library.json"), 0);
        try {
            server.start();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return server;
    }
}
