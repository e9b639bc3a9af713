// Replacement for the media server's client library: the URL of a poster on the current media server.
package jsonrpc.api.util;

public final class ImageUrlHelper {
    private ImageUrlHelper() {
    }

    public static String getUrl(String path) {
        return UrlHelper.toUrl(path);
    }
}
