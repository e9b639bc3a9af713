/*
 * An image loader callback that passes the decoded bitmap and the type given at construction to
 * applyPosterPalette. Failures and cancels use SimpleImageLoadingListener's empty defaults, so the
 * palette changes only after a successful load.
 */
package renterix.me.vms.controller;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/** Hands a loaded poster (type 1) or cover (type 2) to the page's palette. */
final class PosterLoadListener extends SimpleImageLoadingListener {
    final MovieDetailPage owner;
    final int type;

    PosterLoadListener(MovieDetailPage owner, int type) {
        this.owner = owner;
        this.type = type;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        owner.applyPosterPalette(type, loadedImage);
    }
}
