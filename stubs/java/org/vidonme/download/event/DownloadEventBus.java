// Replacement for the maker's download event library: an event bus that hands each DownloadEvent to the
// registered listeners on the main thread.
package org.vidonme.download.event;

import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class DownloadEventBus {
    private static final DownloadEventBus INSTANCE = new DownloadEventBus();

    private final List<FileLoadListener> listeners = new CopyOnWriteArrayList<FileLoadListener>();

    private DownloadEventBus() {
    }

    public static DownloadEventBus getInstance() {
        return INSTANCE;
    }

    public void register(FileLoadListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregister(FileLoadListener listener) {
        listeners.remove(listener);
    }

    public void post(final DownloadEvent event) {
        Runnable deliver = new Runnable() {
            @Override
            public void run() {
                for (FileLoadListener l : listeners) {
                    l.onDownloadStateChanged(event);
                }
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            deliver.run();
        } else {
            new Handler(Looper.getMainLooper()).post(deliver);
        }
    }
}
