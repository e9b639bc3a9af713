/*
 * A single callback for any failed request. FileLoader and DownloadTask forward it to
 * FileLoadListener.onLoadFailed.
 */
package renterix.me.vms.lib.util;

/** Told of a failed request: the error and the request's method name. */
public interface RequestListener {
    void onRequestError(Exception e, String method);
}
