/*
 * Callbacks for the four buttons of a playlist row, each given that row's position in the list.
 */
package renterix.me.vms.ui.adapter;

/** The buttons of a playlist row: play to a device, play, download, more actions. */
public interface PlaylistItemListener {
    void onItemPlayTo(int position);

    void onItemPlay(int position);

    void onItemDownload(int position);

    void onItemMenu(int position);
}
