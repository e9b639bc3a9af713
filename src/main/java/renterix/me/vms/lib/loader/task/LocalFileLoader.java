/*
 * Lists local files for the browser. loadStorage gathers PathUtils' storage roots and appends the
 * file system root. loadDirectory lists one folder and sorts it. Both wrap the work in a Callable
 * handed to the inherited runAsync, along with the callback and a tag string, so no file system
 * access happens on the calling thread.
 */
package renterix.me.vms.lib.loader.task;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.Callable;

import renterix.me.vms.lib.loader.RemoteLoader;
import renterix.me.vms.lib.util.PathUtils;
import renterix.me.vms.lib.util.RequestListener;

/**
 * Loads the phone's storage list and local directories off the main thread; the files reach the
 * callback (result) on the main thread.
 */
public class LocalFileLoader extends RemoteLoader {

    public LocalFileLoader(Context context, RequestListener listener) {
        super(context, listener);
    }

    /** The storage directories, then the root path. viewMode is the list's view mode. */
    public void loadStorage(FileListCallback<List<File>> callback, int viewMode) {
        runAsync(new Callable<List<File>>() {
            @Override
            public List<File> call() {
                // The storage list is copied into a fresh ArrayList so the root can be appended.
                // Example: two storage dirs give three entries, the last being "/".
                List<File> files = new ArrayList<File>(PathUtils.getStorageDirs(context));
                files.add(new File(PathUtils.getRootPath()));
                return files;
            }
        }, callback, "loadStorage");
    }

    /** The entries of dir: folders first, then files, each by name (case ignored). */
    public void loadDirectory(FileListCallback<List<File>> callback, final File dir) {
        runAsync(new Callable<List<File>>() {
            @Override
            public List<File> call() {
                // A null dir, a path that is not a folder, and an unreadable folder all make
                // listFiles yield null, which ends in an empty list rather than an error.
                File[] entries = dir == null ? null : dir.listFiles();
                List<File> files = new ArrayList<File>();
                if (entries != null) {
                    files.addAll(Arrays.asList(entries));
                }
                java.util.Collections.sort(files, new Comparator<File>() {
                    @Override
                    public int compare(File a, File b) {
                        boolean da = a.isDirectory();
                        boolean db = b.isDirectory();
                        // Directories sort before files whatever their names. Example: folder
                        // "zeta" comes before file "alpha.mp4".
                        if (da != db) {
                            return da ? -1 : 1;
                        }
                        return a.getName().compareToIgnoreCase(b.getName());
                    }
                });
                return files;
            }
        }, callback, "loadDirectory");
    }
}
