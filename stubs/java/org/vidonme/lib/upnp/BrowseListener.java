// Stand-in for the maker's UPnP library: receives one page of a ContentDirectory browse (called on the
// UPnP service's thread).
package org.vidonme.lib.upnp;

import java.util.List;

public interface BrowseListener {
    /** entries: the page starting at start; total: the container's child count. */
    void onBrowse(String containerId, List<UpnpBrowser.Entry> entries, int start, int total);

    void onBrowseFailed(String containerId, Exception e);
}
