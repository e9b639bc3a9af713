/*
 * Each getter builds a new Bundle from FilterPrefs reads, under key names formed from a fixed
 * prefix plus the current server or user id from VMSApp. Nothing is cached, so a getter called
 * after a menu save sees the new value. Missing string keys come back null in the Bundle, while
 * int and boolean keys get the defaults written here.
 */
package renterix.me.vms.util;

import android.os.Bundle;

import renterix.me.phone.VMSApp;

/**
 * Reads the menus' saved choices (FilterPrefs) back into the Bundles the controllers work on, under
 * the keys the menus write them: per server for the library filters and the video sort (server 0
 * shares server 1's keys), per user for the picture menu (user 0 shares user 1's keys).
 */
public class PreferencesProvider {

    private static int serverId() {
        int id = VMSApp.getInstance().getServerId();
        // Id 0 is mapped to 1, so both ids read the same keys, for example "video_sort_key1".
        return id == 0 ? 1 : id;
    }

    private static int userId() {
        int id = VMSApp.getInstance().getUserId();
        return id == 0 ? 1 : id;
    }

    /** view_show_mode_key: true shows the library by classification, false all at once. */
    public Bundle getViewPrefs() {
        Bundle b = new Bundle();
        // Defaults to true, so a server with no saved choice shows its library by classification.
        b.putBoolean("view_show_mode_key", FilterPrefs.getBoolean("is_classification_display" + serverId(), true));
        return b;
    }

    public Bundle getMovieFilter() {
        return libraryFilter("movie", true);
    }

    public Bundle getTvShowFilter() {
        return libraryFilter("tvshow", false);
    }

    /** The video filter: not-watched option, sort (default 1) and order (default 1 for sort 2, else 0). */
    public Bundle getVideoFilter() {
        int id = serverId();
        Bundle b = new Bundle();
        b.putString("watchoption.key", FilterPrefs.getString("video_classify_watchoption_key" + id));
        int sort = FilterPrefs.getInt("video_sort_key" + id, 1);
        b.putInt("sort.key", sort);
        // The default order depends on the sort read just above. With nothing saved, sort is 1 and
        // order 0; with a saved sort of 2 and no saved order, order is 1.
        b.putInt("orderby.key", FilterPrefs.getInt("video_orderby_key" + id, sort == 2 ? 1 : 0));
        return b;
    }

    /** Nothing of the extras filter is saved. */
    public Bundle getExtraFilter() {
        return new Bundle();
    }

    private Bundle libraryFilter(String prefix, boolean country) {
        int id = serverId();
        Bundle b = new Bundle();
        // Keys join the prefix, the field and the server id: for movies on server 3, the genre
        // comes from "movie_classify_type_key3".
        b.putString("genre.key", FilterPrefs.getString(prefix + "_classify_type_key" + id));
        b.putString("year.key", FilterPrefs.getString(prefix + "_classify_year_key" + id));
        // Only the movie filter carries the zone choice; the TV show Bundle has no county.key at
        // all.
        if (country) {
            // Readers must look this up under "county.key" exactly as written here.
            b.putString("county.key", FilterPrefs.getString(prefix + "_classify_zone_key" + id));
        }
        b.putString("watchoption.key", FilterPrefs.getString(prefix + "_classify_watchoption_key" + id));
        return b;
    }

    /** The picture menu: type (0 all), show mode (0 calendar) and the comma-joined group selections. */
    public Bundle getPreferences() {
        int id = userId();
        Bundle b = new Bundle();
        // Type and show mode default to 0 when nothing is saved for this user.
        b.putInt("type.key", FilterPrefs.getInt("picture_filter_key" + id, 0));
        b.putInt("show_mode.key", FilterPrefs.getInt("picture_show_mode_key" + id, 0));
        // The group selections are passed through as single strings without splitting, and are
        // null when none is saved.
        b.putString("time.key", FilterPrefs.getString("picture_time_filter_key" + id));
        b.putString("location.key", FilterPrefs.getString("picture_location_filter_key" + id));
        b.putString("device.key", FilterPrefs.getString("picture_device_filter_key" + id));
        b.putString("device_uuid.key", FilterPrefs.getString("picture_device_uuid_filter_key" + id));
        b.putString("device.model", FilterPrefs.getString("picture_device_model_filter_key" + id));
        return b;
    }
}
