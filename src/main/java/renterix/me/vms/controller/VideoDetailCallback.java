/*
 * Fills VideoDetailFragment from a loaded PrivVideoDetail once the load finishes. result comes
 * from the FileListCallback base, and run calls the fragment's setters and toggles its rows.
 */
package renterix.me.vms.controller;

import android.text.TextUtils;
import android.view.View;

import jsonrpc.api.call.model.VideoModel;

import renterix.me.vms.lib.loader.task.FileListCallback;

/**
 * Binds a loaded personal video: title and colours, plot, the poster (its backdrop), the date,
 * and the time and path rows (hidden when empty). The page keeps the video.
 */
final class VideoDetailCallback extends FileListCallback<VideoModel.PrivVideoDetail> {
    final VideoDetailFragment page;

    VideoDetailCallback(VideoDetailFragment page) {
        this.page = page;
    }

    @Override
    public void run() {
        VideoModel.PrivVideoDetail d = result;
        // A null result leaves the page as it was, including any earlier videoDetail.
        if (d == null) {
            return;
        }
        page.videoDetail = d;
        page.setTitleAndColors(d.title);
        page.setPlot(d.plot);
        page.loadPoster(d.backdrop);
        // The date goes through the fragment's cover-time methods rather than a row of its own.
        if (TextUtils.isEmpty(d.date)) {
            page.hideCoverTime();
        } else {
            page.setCoverTime(d.date);
        }
        // The text is set even when empty; only the row's visibility hides it.
        page.timeText.setText(d.time);
        page.videoTimeLayout.setVisibility(TextUtils.isEmpty(d.time) ? View.GONE : View.VISIBLE);
        page.pathText.setText(d.file);
        page.pathLayout.setVisibility(TextUtils.isEmpty(d.file) ? View.GONE : View.VISIBLE);
    }
}
