// Replacement for the maker's download event library: receives download events and failed file loads.
package org.vidonme.download.event;

public interface FileLoadListener {
    void onLoadFailed(Exception e, String path);

    void onDownloadStateChanged(DownloadEvent event);
}
