// Replacement for the media server's client library: the URL of a server image path (as UrlHelper.toUrl).
package jsonrpc.api.b;

public final class h {
    private h() {
    }

    public static String a(String path) {
        return UrlHelper.toUrl(path);
    }
}
