// Replacement for the maker's ftp URL helper: builds "ftp://user:password@host:port" (no trailing slash), to
// which a file's absolute path is appended.
package org.vidonme.lib.ftp;

import android.net.Uri;
import android.text.TextUtils;

public final class FtpUrlBuilder {
    private static final FtpUrlBuilder INSTANCE = new FtpUrlBuilder();

    private FtpUrlBuilder() {
    }

    public static FtpUrlBuilder getInstance() {
        return INSTANCE;
    }

    /** The credentials are URL-encoded; an empty user name gives an anonymous URL, a port below 1 none. */
    public static String buildUrl(String username, String password, String host, int port) {
        StringBuilder sb = new StringBuilder("ftp://");
        if (!TextUtils.isEmpty(username)) {
            sb.append(Uri.encode(username));
            if (!TextUtils.isEmpty(password)) {
                sb.append(':').append(Uri.encode(password));
            }
            sb.append('@');
        }
        sb.append(host);
        if (port > 0) {
            sb.append(':').append(port);
        }
        return sb.toString();
    }
}
