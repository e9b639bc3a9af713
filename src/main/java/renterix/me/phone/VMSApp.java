/*
 * Keeps one static reference to itself, set in onCreate, so other classes reach app-wide state
 * through getInstance; before onCreate runs, that reference is null. It fans AppEvents out to
 * registered SearchListeners and reads the library, server and user ids from the default
 * SharedPreferences. It also holds the current play list and initialises the shared ImageLoader.
 */
package renterix.me.phone;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import renterix.me.vms.common.SearchListener;
import renterix.me.vms.event.AppEvent;

/**
 * The application: app-wide events, the current library, server and user ids, the play list, and
 * the image loader.
 */
public class VMSApp extends Application {
    private static VMSApp instance;

    /**
     * Copy-on-write, so sendEvent can iterate while a listener registers or unregisters during
     * delivery; such a change takes effect from the next event.
     */
    private final List<SearchListener> listeners = new CopyOnWriteArrayList<SearchListener>();
    /**
     * setPlayItems stores the caller's list itself, so later changes the caller makes to it show
     * here.
     */
    private List<?> playItems = new ArrayList<Object>();

    public Object detailPoster;
    public Object detailBackdrop;
    public Object cachedPoster;
    public Object cachedBackdrop;

    public static VMSApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Guarded so the process-wide ImageLoader gets its default configuration only once.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        }
    }

    public void registerListener(SearchListener listener) {
        // Duplicates are ignored, so a listener registered twice still gets each event once.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregisterListener(SearchListener listener) {
        listeners.remove(listener);
    }

    /** Hands the event to every registered listener, in the order they registered. */
    public void sendEvent(AppEvent event) {
        for (SearchListener listener : listeners) {
            listener.onEvent(event);
        }
    }

    private SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(this);
    }

    public int getLibraryId() {
        // Each stored id defaults to 0 when it was never written.
        return prefs().getInt("library_id", 0);
    }

    public int getServerId() {
        return prefs().getInt("server_id", 0);
    }

    public int getUserId() {
        return prefs().getInt("user_id", 0);
    }

    public List<?> getPlayItems() {
        return playItems;
    }

    public void setPlayItems(List<?> playItems) {
        this.playItems = playItems;
    }
}
