/*
 * Fetches a personal video's detail, its disc playlist and file metadata from the media server.
 * Playlist and metadata requests reuse MovieLoader's parsers and helpers, so their replies are
 * read the same way as a movie's; only the video detail has its own parser. Results reach the
 * callback on the main thread through RemoteLoader.
 */
package renterix.me.vms.lib.data.remote;

import android.content.Context;

import java.util.List;

import jsonrpc.api.call.model.VidOnMeMode;
import jsonrpc.api.call.model.VideoModel;

import org.json.JSONObject;

import renterix.me.vms.lib.data.loader.MovieLoader;
import renterix.me.vms.lib.loader.Parser;
import renterix.me.vms.lib.loader.RemoteLoader;
import renterix.me.vms.lib.loader.task.FileListCallback;
import renterix.me.vms.lib.util.RequestListener;

/**
 * Loads a personal video's detail, the playlist of a disc source, and the media info of a file
 * from the media server.
 */
public class MediaLoader extends RemoteLoader {

    public MediaLoader(Context context, RequestListener listener) {
        super(context, listener);
    }

    public void register(RequestListener listener) {
        setErrorListener(listener);
    }

    /** getVmsVideoDetail {id}. */
    public void loadVideoDetail(FileListCallback<VideoModel.PrivVideoDetail> callback, int id) {
        // The detail parser is a new anonymous instance on each call; it keeps no state between
        // calls.
        call("getVmsVideoDetail", MovieLoader.params("id", id),
                new Parser<VideoModel.PrivVideoDetail>() {
                    @Override
                    public VideoModel.PrivVideoDetail parse(Object result) {
                        JSONObject o = (JSONObject) result;
                        VideoModel.PrivVideoDetail d = new VideoModel.PrivVideoDetail();
                        d.id = o.optInt("id");
                        d.file = MovieLoader.text(o, "file");
                        d.title = MovieLoader.text(o, "title");
                        d.backdrop = MovieLoader.text(o, "backdrop");
                        d.thumbnail = MovieLoader.text(o, "thumbnail");
                        // resolution stays null when absent, like MovieLoader's, while every other
                        // text field falls back to "".
                        d.resolution = o.isNull("resolution") ? null : o.optString("resolution", null);
                        d.plot = MovieLoader.text(o, "plot");
                        d.path = MovieLoader.text(o, "path");
                        d.date = MovieLoader.text(o, "date");
                        d.time = MovieLoader.text(o, "time");
                        d.disctype = MovieLoader.text(o, "disctype");
                        return d;
                    }
                }, callback);
    }

    /** getVmsPlaylist {file}. */
    public void loadPlaylist(FileListCallback<List<VidOnMeMode.Playlist>> callback, String file) {
        // Shares the playlist method and parser with MovieLoader, so entries get the same
        // defaults, such as a missing index becoming the entry's position.
        call("getVmsPlaylist", MovieLoader.params("file", file), MovieLoader.PLAYLIST_PARSER,
                callback);
    }

    /** getMeta {file}. */
    public void loadMeta(FileListCallback<JSONObject> callback, String file) {
        // The metadata comes back as the raw JSON object for the page to read.
        call("getMeta", MovieLoader.params("file", file), MovieLoader.META_PARSER, callback);
    }
}
