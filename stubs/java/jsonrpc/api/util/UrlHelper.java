// Replacement for the media server's client library: image URLs on the current media server.
package jsonrpc.api.util;

public final class UrlHelper {
    private static volatile String host;
    private static volatile int port;

    private UrlHelper() {
    }

    /** The app tells the helpers which media server is current (ServerSession). */
    public static void setServer(String serverHost, int serverPort) {
        host = serverHost;
        port = serverPort;
    }

    /**
     * A relative image path of the server -> "http://host:port/image/path"; an http(s) URL, null, empty, or
     * any path while no server is set, comes back unchanged.
     */
    public static String toUrl(String path) {
        if (path == null || path.isEmpty() || path.startsWith("http://") || path.startsWith("https://")
                || host == null || host.isEmpty()) {
            return path;
        }
        String rel = path.startsWith("/") ? path.substring(1) : path;
        return "http://" + host + ":" + port + "/image/" + rel.replace(" ", "%20");
    }
}
