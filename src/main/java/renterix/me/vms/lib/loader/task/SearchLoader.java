/*
 * Sends the query string to getVmsSearch through the inherited call. The parser turns each element
 * of the reply's items array into a SearchModle holding title, id, library id, file, type and
 * thumbnail. The resulting list reaches the FileListCallback.
 */
package renterix.me.vms.lib.loader.task;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import jsonrpc.api.call.model.VideoModel;

import org.json.JSONArray;
import org.json.JSONObject;

import renterix.me.vms.lib.loader.Parser;
import renterix.me.vms.lib.loader.RemoteLoader;
import renterix.me.vms.lib.util.RequestListener;

/** Searches the media server's movies, tv shows and personal videos by title (getVmsSearch). */
public class SearchLoader extends RemoteLoader {

    public SearchLoader(Context context, RequestListener listener) {
        super(context, listener);
    }

    /**
     * The matches of query reach the callback. The server's answer always carries the items'
     * thumbnails (relative paths), so withThumbnail asks for nothing more.
     */
    public void search(FileListCallback<List<VideoModel.SearchModle>> callback, String query,
            final Boolean withThumbnail) {
        JSONObject params = new JSONObject();
        try {
            // A null query makes put leave the key out, so the server receives no query at all.
            params.put("query", query);
        } catch (org.json.JSONException e) {
            throw new IllegalArgumentException(e);
        }
        call("getVmsSearch", params, new Parser<List<VideoModel.SearchModle>>() {
            @Override
            public List<VideoModel.SearchModle> parse(Object json) throws Exception {
                List<VideoModel.SearchModle> list = new ArrayList<VideoModel.SearchModle>();
                JSONArray items = ((JSONObject) json).optJSONArray("items");
                // An absent items array gives an empty list rather than a failure. An element that
                // is not a JSON object makes getJSONObject throw, which fails the whole parse.
                for (int i = 0; items != null && i < items.length(); i++) {
                    JSONObject o = items.getJSONObject(i);
                    VideoModel.SearchModle m = new VideoModel.SearchModle();
                    m.title = o.optString("title");
                    m.id = o.optInt("id");
                    // The library id is read from the lower-case key libraryid, the same key
                    // CompositeVideoLoader sends.
                    m.libraryId = o.optInt("libraryid");
                    m.file = o.optString("file");
                    m.type = o.optString("type");
                    m.thumbnail = o.optString("thumbnail");
                    list.add(m);
                }
                return list;
            }
        }, callback);
    }
}
