package renterix.me.vms.lib.factory;

import android.content.Context;

import renterix.me.vms.lib.util.RequestListener;

/** Creates the loaders, each reporting its errors to the given listener. */
public final class LoaderFactory {
    private LoaderFactory() {
    }

    public static renterix.me.vms.lib.loader.task.LocalFileLoader createLocalFileLoader(
            Context context, RequestListener listener) {
        return new renterix.me.vms.lib.loader.task.LocalFileLoader(context, listener);
    }

    public static renterix.me.vms.lib.loader.task.CompositeVideoLoader createCompositeVideoLoader(
            Context context, RequestListener listener) {
        return new renterix.me.vms.lib.loader.task.CompositeVideoLoader(context, listener);
    }

    /** The movie detail page's loader. */
    public static renterix.me.vms.lib.data.loader.MovieLoader create(
            Context context, RequestListener listener) {
        return new renterix.me.vms.lib.data.loader.MovieLoader(context, listener);
    }

    /** The video detail page's loader. */
    public static renterix.me.vms.lib.data.remote.MediaLoader createVideoLoader(
            Context context, RequestListener listener) {
        return new renterix.me.vms.lib.data.remote.MediaLoader(context, listener);
    }

    public static renterix.me.vms.lib.loader.task.SearchLoader createSearchLoader(
            Context context, RequestListener listener) {
        return new renterix.me.vms.lib.loader.task.SearchLoader(context, listener);
    }

    public static renterix.me.vms.lib.loader.task.MediaLibraryLoader createMediaLibraryLoader(
            Context context, RequestListener listener) {
        return new renterix.me.vms.lib.loader.task.MediaLibraryLoader(context, listener);
    }

    public static renterix.me.vms.lib.data.loader.DataLoader createDataLoader(
            Context context, RequestListener listener) {
        return new renterix.me.vms.lib.data.loader.DataLoader(context, listener);
    }

    public static renterix.me.vms.lib.data.loader.DataLoader createPictureLoader(
            Context context, RequestListener listener) {
        return new renterix.me.vms.lib.data.loader.DataLoader(context, listener);
    }

    public static renterix.me.vms.lib.remote.task.FileLoader createFileLoader(
            Context context, RequestListener listener) {
        return new renterix.me.vms.lib.remote.task.FileLoader(context, listener);
    }

    public static renterix.me.vms.lib.remote.task.ServerListener createServerListener(
            Context context, RequestListener listener) {
        return new renterix.me.vms.lib.remote.task.ServerListener();
    }

    public static renterix.me.vms.lib.remote.task.DownloadTask createDownloadTask(
            Context context, RequestListener listener) {
        return new renterix.me.vms.lib.remote.task.DownloadTask(context, listener);
    }

    /** Drops the results of the file loads still running. */
    public static void cancelAll() {
        renterix.me.vms.lib.remote.task.FileLoader.cancelAll();
    }
}
