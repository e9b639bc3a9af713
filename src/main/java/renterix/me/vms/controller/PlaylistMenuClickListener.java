/*
 * Routes ActionDialog clicks for one playlist row. Play-to and download forward the stored
 * position to PlaylistActionListener, other ids do nothing, and every click then dismisses the
 * controller's action dialog.
 */
package renterix.me.vms.controller;

import android.view.View;

import media.music.oq.R;

final class PlaylistMenuClickListener implements View.OnClickListener {
  final PlaylistActionListener playlistListener;
  final int itemPosition;

  PlaylistMenuClickListener(final PlaylistActionListener listener, final int position) {
    this.playlistListener = listener;
    this.itemPosition = position;
  }

  public final void onClick(View view) {
    switch (view.getId()) {
      case R.id.btn_playto:
        playlistListener.onItemPlayTo(itemPosition);
        break;
      case R.id.btn_download:
        playlistListener.onItemDownload(itemPosition);
        break;
      default:
        break;
    }
    playlistListener.detailController.actionDialog.dismiss();
  }
}
