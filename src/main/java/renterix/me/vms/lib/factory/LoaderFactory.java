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
}
