/*
 * Handles the per-row actions of the playlist adapter for a MovieDetailController. Each action
 * looks up the entry by position in the adapter's items and reads the controller's fields
 * directly, so movieDetail must be loaded and bindViews must have run. Play-to opens a device
 * dialog, play hands the entry to playPlaylistItem, download queues it with an estimated size, and
 * menu opens an ActionDialog whose clicks come back here.
 */
package renterix.me.vms.controller;

import android.widget.ImageButton;

import jsonrpc.api.call.model.VidOnMeMode;

import media.music.oq.R;

import org.vidonme.lib.device.DeviceManager;

import renterix.me.vms.dialog.ActionDialog;
import renterix.me.vms.dialog.SettingsDialog;
import renterix.me.vms.ui.adapter.PlaylistItemListener;
import renterix.me.vms.util.FileNameUtils;

final class PlaylistActionListener implements PlaylistItemListener {

  final MovieDetailController detailController;

  PlaylistActionListener(MovieDetailController controller) {
    this.detailController = controller;
  }

  @Override
  public final void onItemPlayTo(int position) {
    final VidOnMeMode.Playlist playlist =
        this.detailController.playlistAdapter.getItems().get(position);

    final SettingsDialog dialog =
        new SettingsDialog(this.detailController.activity);
    dialog.setListener(new PlaylistDialogListener(this, playlist));
    dialog.showDevices(DeviceManager.getInstance().getDevices());
  }

  public final void onItemPlay(int position) {
    final VidOnMeMode.Playlist playlist =
        this.detailController.playlistAdapter.getItems().get(position);
    this.detailController.playPlaylistItem(playlist);
  }

  public final void onItemDownload(int position) {
    final VidOnMeMode.Playlist playlist =
        this.detailController.playlistAdapter.getItems().get(position);
    final CharSequence fileName = FileNameUtils.getFileName(playlist.file);
    // The estimate is duration times 4096000 divided by 8, and 0 when duration is null or 0. For
    // example, a duration of 120 gives 61,440,000.
    final long fileSize = (playlist.duration == null ? 0 : playlist.duration.intValue()) != 0L
        ? ((playlist.duration == null ? 0 : playlist.duration.intValue()) * 4096000L /
        8) : 0;

    // Row 0 uses the plain movie title and the controller's filePath as the last argument; other
    // rows append the file name to the title and pass the entry's own file. Host "auto" and port 0
    // are passed for every row.
    boolean result = BaseController.addDownload(this.detailController.activity,
        (position == 0 ? this.detailController.movieDetail.title
            : this.detailController.movieDetail.title + " " + fileName),
        playlist.file, this.detailController.movieDetail.thumbnail,
        "auto", 0,
        false, null, 0, fileSize, (position == 0 ?
            this.detailController.filePath :
            playlist.file));

    if (result) {
      final ImageButton button =
          (ImageButton) this.detailController.otherVideosGridView.findViewWithTag(
          playlist.file + "playdownload");
      button.setImageDrawable(
          this.detailController.activity.getResources().getDrawable(
              R.drawable.icon_scree_moren_download_disable));
      button.setEnabled(false);

      // Only row 0 also disables the page's header download and sync buttons.
      if (position == 0) {
        if (this.detailController.isDarkTheme) {
          this.detailController.downloadButton.setImageResource(
              R.drawable.movie_details_light_download_disabled);
        } else {
          this.detailController.downloadButton.setImageResource(
              R.drawable.movie_details_dark_download_disabled);
        }
        this.detailController.downloadButton.setEnabled(false);
        this.detailController.syncButton.setImageResource(
            R.drawable.top_download_disabled);
        this.detailController.syncButton.setEnabled(false);
      }
      this.detailController.showPopup(this.detailController.rootLayout);
    }
  }

  public final void onItemMenu(int position) {
    final VidOnMeMode.Playlist playlist =
        this.detailController.playlistAdapter.getItems().get(position);

    this.detailController.actionDialog = new ActionDialog(this.detailController.activity,
        new PlaylistMenuClickListener(this, position),
        position == 0 ? this.detailController.filePath : playlist.file);
    this.detailController.actionDialog.show();
  }
}
