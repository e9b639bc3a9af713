/*
 * Static factory for the app's loaders and tasks. Each method builds a new instance every call and
 * caches nothing, so two pages never share a loader's listener. Most loaders get the given context
 * and RequestListener for their error reports. The loaders built on RemoteLoader still share one
 * static thread pool.
 */
package renterix.me.vms.lib.factory;

import android.content.Context;

import renterix.me.vms.lib.data.loader.DataLoader;
import renterix.me.vms.lib.data.loader.MovieLoader;
import renterix.me.vms.lib.data.remote.MediaLoader;
import renterix.me.vms.lib.loader.task.CompositeVideoLoader;
import renterix.me.vms.lib.loader.task.LocalFileLoader;
import renterix.me.vms.lib.loader.task.MediaLibraryLoader;
import renterix.me.vms.lib.loader.task.SearchLoader;
import renterix.me.vms.lib.remote.task.DownloadTask;
import renterix.me.vms.lib.remote.task.FileLoader;
import renterix.me.vms.lib.remote.task.ServerListener;
import renterix.me.vms.lib.util.RequestListener;

/** Creates the loaders, each reporting its errors to the given listener. */
public final class LoaderFactory {
    private LoaderFactory() {
    }

    public static LocalFileLoader createLocalFileLoader(
            Context context, RequestListener listener) {
        return new LocalFileLoader(context, listener);
    }

    public static CompositeVideoLoader createCompositeVideoLoader(
            Context context, RequestListener listener) {
        return new CompositeVideoLoader(context, listener);
    }

    /** The movie detail page's loader. */
    public static MovieLoader create(
            Context context, RequestListener listener) {
        // The plainly named create builds the movie detail loader, not a general one.
        return new MovieLoader(context, listener);
    }

    /** The video detail page's loader. */
    public static MediaLoader createVideoLoader(
            Context context, RequestListener listener) {
        return new MediaLoader(context, listener);
    }

    public static SearchLoader createSearchLoader(
            Context context, RequestListener listener) {
        return new SearchLoader(context, listener);
    }

    public static MediaLibraryLoader createMediaLibraryLoader(
            Context context, RequestListener listener) {
        return new MediaLibraryLoader(context, listener);
    }

    public static DataLoader createDataLoader(
            Context context, RequestListener listener) {
        return new DataLoader(context, listener);
    }

    /**
     * Builds the same class as createDataLoader; pictures use DataLoader's picture methods.
     */
    public static DataLoader createPictureLoader(
            Context context, RequestListener listener) {
        return new DataLoader(context, listener);
    }

    public static FileLoader createFileLoader(
            Context context, RequestListener listener) {
        return new FileLoader(context, listener);
    }

    public static ServerListener createServerListener(
            Context context, RequestListener listener) {
        // Unlike the others, the ServerListener is built without the context or listener.
        return new ServerListener();
    }

    public static DownloadTask createDownloadTask(
            Context context, RequestListener listener) {
        return new DownloadTask(context, listener);
    }

    /** Drops the results of the file loads still running. */
    public static void cancelAll() {
        // Only file loads are affected; loaders already running on RemoteLoader's pool still
        // deliver their results.
        FileLoader.cancelAll();
    }
}
