/*
 * Runs when a movie detail load completes and pushes the result into the controller's setters in
 * this order: title, score, level, genre row, plot, poster, then the remaining rows. A null result
 * leaves the page as it was.
 */
package renterix.me.vms.controller;

import android.text.TextUtils;

import jsonrpc.api.call.model.VideoModel;

import renterix.me.vms.lib.loader.task.FileListCallback;

/**
 * Binds a loaded movie to the page: title and colours, score, level, genre/year/country, plot,
 * the poster (the backdrop image, whose palette colours the page) and the detail rows. The page
 * keeps the movie and its cast.
 */
final class MovieDetailCallbackImpl extends FileListCallback<VideoModel.MovieDetail> {
    final MovieDetailController controller;

    MovieDetailCallbackImpl(MovieDetailController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        VideoModel.MovieDetail md = result;
        if (md == null) {
            return;
        }
        // DialogListenerImpl reads movieDetail, so a device choice made before this line runs
        // starts nothing.
        controller.movieDetail = md;
        controller.casts = md.cast;
        controller.setTitleAndColors(md.title);
        controller.setScore(md.rating);
        controller.setLevel(md.mpaa);
        // Without a country the country row goes; setGenreAndYear also hides the time row.
        if (TextUtils.isEmpty(md.country)) {
            controller.setGenreAndYear(md.genre, md.year);
        } else {
            controller.setDetails(md.genre, md.year, md.country);
        }
        controller.setPlot(md.plot);
        controller.loadPoster(md.backdrop);
        controller.bindDetail(md);
    }
}
