/*
 * Fetches movie and TV show details, disc or folder playlists and file metadata from the media
 * server, and turns the JSON replies into model objects. Each request pairs a method name and a
 * params object with a Parser, and RemoteLoader runs it and hands the parsed value to the
 * callback. The static parsers and the params and text helpers are public or package-visible so
 * that MediaLoader reuses them.
 */
package renterix.me.vms.lib.data.loader;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import jsonrpc.api.call.model.VidOnMeMode;
import jsonrpc.api.call.model.VideoModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import renterix.me.vms.lib.loader.Parser;
import renterix.me.vms.lib.loader.RemoteLoader;
import renterix.me.vms.lib.loader.task.FileListCallback;
import renterix.me.vms.lib.util.RequestListener;

/**
 * Loads a movie's detail, the playlist of a folder or disc source, and the media info of a file
 * from the media server.
 */
public class MovieLoader extends RemoteLoader {

    public MovieLoader(Context context, RequestListener listener) {
        super(context, listener);
    }

    public void setRequestListener(RequestListener listener) {
        setErrorListener(listener);
    }

    /** getVmsMovieDetail {id}. */
    public void requestMovieDetail(FileListCallback<VideoModel.MovieDetail> callback, int id) {
        call("getVmsMovieDetail", params("id", id), DETAIL_PARSER, callback);
    }

    /** getVmsTvShowDetail {id}: a TV show, read like a movie. */
    public void requestTvShowDetail(FileListCallback<VideoModel.MovieDetail> callback, int id) {
        // TV shows reuse DETAIL_PARSER, so their reply is expected in the same shape as a movie's.
        call("getVmsTvShowDetail", params("id", id), DETAIL_PARSER, callback);
    }

    /**
     * Parsing a result that is not an object throws ClassCastException, which reaches the listener
     * as the request's error.
     */
    static final Parser<VideoModel.MovieDetail> DETAIL_PARSER = new Parser<VideoModel.MovieDetail>() {
        @Override
        public VideoModel.MovieDetail parse(Object result) {
            return parseMovieDetail((JSONObject) result);
        }
    };

    /** getVmsPlaylist {file}: the entries of a folder or disc source, in order. */
    public void requestPlaylist(FileListCallback<List<VidOnMeMode.Playlist>> callback,
            String file) {
        call("getVmsPlaylist", params("file", file), PLAYLIST_PARSER, callback);
    }

    /** getMeta {file}: the file's media info, audio tracks, subtitles and qualities. */
    public void requestMeta(FileListCallback<JSONObject> callback, String file) {
        call("getMeta", params("file", file), META_PARSER, callback);
    }

    /**
     * Returns the reply unchanged; pages read the audio, subtitle and quality fields themselves.
     */
    public static final Parser<JSONObject> META_PARSER = new Parser<JSONObject>() {
        @Override
        public JSONObject parse(Object result) {
            return (JSONObject) result;
        }
    };

    public static final Parser<List<VidOnMeMode.Playlist>> PLAYLIST_PARSER =
            new Parser<List<VidOnMeMode.Playlist>>() {
                @Override
                public List<VidOnMeMode.Playlist> parse(Object result) {
                    // A reply with no "items" array gives an empty list instead of an error.
                    JSONArray items = ((JSONObject) result).optJSONArray("items");
                    List<VidOnMeMode.Playlist> list = new ArrayList<VidOnMeMode.Playlist>();
                    for (int i = 0; items != null && i < items.length(); i++) {
                        JSONObject o = items.optJSONObject(i);
                        VidOnMeMode.Playlist p = new VidOnMeMode.Playlist();
                        // An entry without an "index" uses its position in the array, so the third
                        // entry gets 2.
                        p.index = o.optInt("index", i);
                        p.file = o.optString("file");
                        p.title = o.optString("title");
                        p.size = o.optLong("size");
                        p.duration = o.optInt("duration");
                        list.add(p);
                    }
                    return list;
                }
            };

    /**
     * Builds a one-key params object, such as {"id": 42} for params("id", 42).
     */
    public static JSONObject params(String key, Object value) {
        try {
            return new JSONObject().put(key, value);
        } catch (JSONException e) {
            // JSONObject.put only throws for a null key or a non-finite number, which counts as a
            // caller error here, so it is rethrown unchecked.
            throw new IllegalArgumentException(e);
        }
    }

    /** A text value, "" for a missing or null key. */
    public static String text(JSONObject o, String key) {
        // isNull is checked first because optString returns the text "null" for a JSON null;
        // missing keys and JSON null both give "".
        return o.isNull(key) ? "" : o.optString(key, "");
    }

    static VideoModel.MovieDetail parseMovieDetail(JSONObject o) {
        VideoModel.MovieDetail md = new VideoModel.MovieDetail();
        md.id = o.optInt("id");
        md.title = text(o, "title");
        md.file = text(o, "file");
        md.thumbnail = text(o, "thumbnail");
        md.backdrop = text(o, "backdrop");
        // The server gives the runtime in minutes; the page wants seconds.
        md.runtime = o.optInt("runtime") * 60;
        // Unlike the text fields, resolution stays null when it is absent, so callers can tell
        // "unknown" apart from an empty string.
        md.resolution = o.isNull("resolution") ? null : o.optString("resolution", null);
        JSONArray genres = o.optJSONArray("genres");
        StringBuilder genre = new StringBuilder();
        // Genres are joined in order with " / ", so ["Drama", "Crime"] gives "Drama / Crime"; no
        // array gives "".
        for (int i = 0; genres != null && i < genres.length(); i++) {
            if (genre.length() > 0) {
                genre.append(" / ");
            }
            genre.append(genres.optString(i));
        }
        md.genre = genre.toString();
        md.year = text(o, "year");
        md.country = text(o, "country");
        double rating = o.optDouble("rating", 0);
        // A missing or zero rating gives "" so no "0.0" is shown; 7.5 gives "7.5".
        md.rating = rating > 0 ? String.valueOf(rating) : "";
        md.mpaa = text(o, "mpaa");
        md.plot = text(o, "plot");
        md.disctype = text(o, "disctype");
        JSONArray cast = o.optJSONArray("cast");
        // Cast members are added in reply order, each with empty strings for missing name, role or
        // thumbnail.
        for (int i = 0; cast != null && i < cast.length(); i++) {
            JSONObject c = cast.optJSONObject(i);
            VideoModel.Cast member = new VideoModel.Cast();
            member.name = text(c, "name");
            member.role = text(c, "role");
            member.thumbnail = text(c, "thumbnail");
            md.cast.add(member);
        }
        return md;
    }
}
