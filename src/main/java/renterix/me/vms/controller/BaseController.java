/*
 * Common base of the screen controllers: it keeps the host activity and a handler supplied by the
 * host, and is both a RequestListener for loader errors and a SearchListener for app events.
 * Results go to the host as Messages whose what is MSG_CONTROLLER, with the payload in obj and a
 * type string in getData. App-wide events go through VMSApp.sendEvent instead. Loader errors can
 * arrive on any thread and are reposted to the main looper before onError runs. Subclasses
 * override the empty lifecycle and hook methods, and onDestroy unregisters from VMSApp, so a
 * controller that called startListening stops getting events once it is destroyed.
 */
package renterix.me.vms.controller;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import media.music.oq.R;

import renterix.me.phone.VMSApp;
import renterix.me.vms.common.SearchListener;
import renterix.me.vms.event.AppEvent;
import renterix.me.vms.lib.data.db.DownloadRepository;
import renterix.me.vms.lib.data.loader.MovieLoader;
import renterix.me.vms.lib.data.remote.MediaLoader;
import renterix.me.vms.lib.util.RequestListener;

/**
 * Base of every controller: holds the host activity and its handler, reports loader errors on the
 * UI thread, shows toasts and the status view, and sends its results to the host as messages.
 */
public class BaseController implements RequestListener, SearchListener {
    /** what of every Message a controller sends to its host's handler; the type is in getData(). */
    public static final int MSG_CONTROLLER = 1000;

    public FragmentActivity activity;
    public Context context;
    /**
     * May be null; notifyChanged then sends nothing.
     */
    public Handler handler;
    /** The status view: a layout holding R.id.status_image and R.id.status_text. */
    protected View statusView;
    /** 0 no network, 1 hint/prompt, 2 no data/empty, 3 loading. */
    protected int state = -1;
    protected Bundle filter;
    protected Bundle prefs;
    /**
     * Bound to the main looper whatever thread builds the controller, so onRequestError can pass
     * errors to the UI thread from a loader thread.
     */
    private final Handler uiHandler = new Handler(Looper.getMainLooper());

    public BaseController(FragmentActivity activity, Handler handler) {
        this.activity = activity;
        // context and activity refer to the same object.
        this.context = activity;
        this.handler = handler;
    }

    public void setStatusView(View statusView) {
        this.statusView = statusView;
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
        // Unregistering has no effect if startListening was never called.
        stopListening();
    }

    public void startListening() {
        VMSApp.getInstance().registerListener(this);
    }

    public void stopListening() {
        VMSApp.getInstance().unregisterListener(this);
    }

    /** App events; controllers that follow them override this. */
    @Override
    public void onEvent(AppEvent event) {
    }

    /** Loaders report here, from any thread; the error is handled on the UI thread. */
    @Override
    public void onRequestError(Exception e, String method) {
        // Wrapped in an ErrorTask with this controller, the exception and the method name, and run
        // later on the main thread, so onRequestError returns at once.
        uiHandler.post(new ErrorTask(this, e, method));
    }

    void handleError(Exception e, String method) {
        onError(e, method);
    }

    /**
     * Empty by default; subclasses override it to show the failure.
     */
    public void onError(Exception e, String method) {
    }

    public void showToast(int resId) {
        Toast.makeText(activity, resId, Toast.LENGTH_SHORT).show();
    }

    public void showToast(String text) {
        Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
    }

    public void showMessage(int resId) {
        showToast(resId);
    }

    public void showMessage(String type, Object value) {
        // Nothing is shown on screen here: the value goes out as an app event to every registered
        // listener.
        postEvent(type, value);
    }

    protected void showHint() {
        showStatusView(R.string.prompt_hint, R.drawable.is_null_movie_img);
    }

    protected void showNoData() {
        showStatusView(R.string.is_null_data, R.drawable.is_null_movie_img);
    }

    public void showLoading() {
        // Image id 0 hides the status image, so loading shows text only.
        showStatusView(R.string.loading, 0);
    }

    protected void showEmpty() {
        showStatusView(R.string.is_null_data, R.drawable.is_null_movie_img);
    }

    protected void showPrompt(int textId) {
        showStatusView(textId, R.drawable.is_null_movie_img);
    }

    protected void showEmptyContent(int textId, int promptId, int imageId) {
        showStatusView(textId, imageId);
        // showStatusView clears the prompt, so the prompt has to be set after it.
        if (statusView != null) {
            ((TextView) statusView.findViewById(R.id.status_prompt)).setText(promptId);
        }
    }

    public void hideLoading() {
        // Hides only while state is 3 (loading); other status texts stay visible.
        if (statusView != null && state == 3) {
            statusView.setVisibility(View.GONE);
        }
    }

    private void showStatusView(int textId, int imageId) {
        // Without a status view, every show method that goes through here does nothing.
        if (statusView == null) {
            return;
        }
        ((TextView) statusView.findViewById(R.id.status_text)).setText(textId);
        ((TextView) statusView.findViewById(R.id.status_prompt)).setText("");
        ImageView image = (ImageView) statusView.findViewById(R.id.status_image);
        if (imageId == 0) {
            image.setVisibility(View.GONE);
        } else {
            image.setVisibility(View.VISIBLE);
            image.setImageResource(imageId);
        }
    }

    public void sendMessage(String type, Bundle value) {
        notifyChanged(type, value);
    }

    public void notifyChanged(String type, Object value) {
        if (handler == null) {
            return;
        }
        // The value becomes msg.obj, and the type goes into the data Bundle, where the receiver
        // reads it with getData().getString("type").
        Message msg = handler.obtainMessage(MSG_CONTROLLER, value);
        msg.getData().putString("type", type);
        handler.sendMessage(msg);
    }

    public void postEvent(String type, Object value) {
        // Unlike notifyChanged, this reaches every listener registered with VMSApp, synchronously
        // on the calling thread.
        VMSApp.getInstance().sendEvent(new AppEvent(type, value));
    }

    /**
     * Scroll and position hooks, empty here; list controllers override them.
     */
    void onScroll(AbsListView view) {
    }

    void onScrollFinished() {
    }

    public void onPositionChanged(int index) {
    }

    // ---- members of the detail pages (movie and video detail) below ----
    /** Language codes (as getMeta gives them) -> the names sent with a play request. */
    protected static final Map<String, String> languageNames =
            new HashMap<String, String>();

    static {
        // Each row is two-letter code, three-letter code and display name; both codes map to the
        // same name, so "de" and "ger" both give German.
        String[][] names = {{"en", "eng", "English"}, {"fr", "fre", "French"},
                {"de", "ger", "German"}, {"es", "spa", "Spanish"}, {"it", "ita", "Italian"},
                {"ja", "jpn", "Japanese"}, {"zh", "chi", "Chinese"}, {"ko", "kor", "Korean"},
                {"ru", "rus", "Russian"}, {"pt", "por", "Portuguese"},
                {"und", "und", "Undetermined"}};
        for (String[] n : names) {
            languageNames.put(n[0], n[2]);
            languageNames.put(n[1], n[2]);
        }
    }

    /** The audio and subtitle languages and the quality key the page has now (from getMeta). */
    String selectedAudio;
    String selectedSubtitle;
    String selectedQuality;

    /** The current audio language at index 0 and subtitle language at index 1 (null: none). */
    protected String[] getSelectedTracks() {
        // Builds a new array on each call, so callers can change it without touching the fields.
        return new String[] {selectedAudio, selectedSubtitle};
    }

    /** The current quality key as the server names it (auto, sd, hd, fullhd); null: its default. */
    protected String getQualityName() {
        return selectedQuality;
    }

    /** Loads a movie file's media info (getMeta) into the detail page. */
    protected void loadMovie(String path, MovieLoader loader) {
        if (loader != null && path != null) {
            // A null loader or path skips the request, and the page keeps the info it has.
            loader.requestMeta(new MediaInfoCallback(this), path);
        }
    }

    /** Loads a video file's media info (getMeta) into the detail page. */
    protected void loadMediaInfo(String path, MediaLoader loader) {
        if (loader != null && path != null) {
            loader.loadMeta(new MediaInfoCallback(this), path);
        }
    }

    /** "1920x1080" -> "1080P"; null or empty -> ""; text without "x" comes back unchanged. */
    public String formatResolution(String resolution) {
        if (resolution == null || resolution.length() == 0) {
            return "";
        }
        // Lower-cased only to find the separator, so "1920X1080" works too: x is 4, the substring
        // from 5 is "1080", giving "1080P".
        int x = resolution.toLowerCase(Locale.US).indexOf('x');
        return x < 0 ? resolution : resolution.substring(x + 1).trim() + "P";
    }

    public String toResolution(String resolution) {
        return formatResolution(resolution);
    }

    /**
     * Stores a download under key (the path its page checks); false when it is already stored or
     * can't be stored.
     */
    public static boolean addDownload(Context context, String title, String file, String poster,
            String quality, int audio, boolean subtitleOn, String subtitle, int bitrate,
            long fileSize, String key) {
        // Delegates to the DownloadRepository for this context; the boolean comes straight from
        // its add.
        return DownloadRepository.getInstance(context).add(title,
                file, poster, quality, audio, subtitleOn, subtitle, bitrate, fileSize, key);
    }

    /** The detail pages' zoom animations. */
    public void zoomIn() {
    }

    /**
     * Empty here, like zoomIn; detail controllers override both.
     */
    public void zoomOut() {
    }
}
