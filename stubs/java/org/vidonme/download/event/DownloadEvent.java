// Replacement for the maker's download event library: one download state change (action name and its data).
package org.vidonme.download.event;

public class DownloadEvent {
    private final String action;
    private final Object data;

    public DownloadEvent(String action, Object data) {
        this.action = action;
        this.data = data;
    }

    /** "waiting", "start_download", "waiting_failed", "download_success", "delete_download", ... */
    public String getAction() {
        return action;
    }

    public Object getData() {
        return data;
    }
}
