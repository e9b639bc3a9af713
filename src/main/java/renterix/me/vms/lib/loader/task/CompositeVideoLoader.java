/*
 * Builds a getVmsCompositeVideo request from the caller's filter keys, an optional library id and
 * a start/end range, then hands it to the inherited call together with a parser. The parsed page
 * reaches the FileListCallback. parsePage turns the reply's items array into CompositeVideo
 * objects and keeps the reply's total, so a screen can page through the results by asking for
 * successive [from, to) ranges against that total.
 */
package renterix.me.vms.lib.loader.task;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import jsonrpc.api.call.model.CompositeVideoPage;
import jsonrpc.api.call.model.VideoModel;

import org.json.JSONArray;
import org.json.JSONObject;

import renterix.me.vms.lib.loader.Parser;
import renterix.me.vms.lib.loader.RemoteLoader;
import renterix.me.vms.lib.util.RequestListener;

/**
 * Loads pages of composite videos (movies, sets, tv shows, personal videos) with getVmsCompositeVideo.
 */
public class CompositeVideoLoader extends RemoteLoader {

    public CompositeVideoLoader(Context context, RequestListener listener) {
        super(context, listener);
    }

    /**
     * Loads items [from, to) of the videos that match the filters in args (e.g. "actor"); a
     * libraryId of 0 means every library. Sorting is left to the server's order.
     */
    public void loadCompositeVideos(FileListCallback<CompositeVideoPage> callback, int libraryId,
            int sortBy, int sortOrder, Bundle args, int from, int to) {
        JSONObject params = new JSONObject();
        try {
            if (args != null) {
                // Every key in args is copied as it is. A filter key named libraryid, start or end
                // is then overwritten by the lines below, so the explicit arguments always win.
                for (String key : args.keySet()) {
                    params.put(key, args.get(key));
                }
            }
            // Negative ids are treated like 0: the key is left out.
            if (libraryId > 0) {
                params.put("libraryid", libraryId);
            }
            params.put("start", from);
            params.put("end", to);
        } catch (Exception e) {
            // A value that JSONObject.put rejects, such as a NaN or infinite double in args,
            // surfaces as IllegalArgumentException on the caller's thread, before any request is
            // sent.
            throw new IllegalArgumentException(e);
        }
        call("getVmsCompositeVideo", params, new Parser<CompositeVideoPage>() {
            @Override
            public CompositeVideoPage parse(Object result) throws Exception {
                return parsePage((JSONObject) result);
            }
        }, callback);
    }

    /**
     * The opt calls fall back to 0 or an empty string for missing fields. A reply without items
     * gives an empty list, and a missing total gives 0. Example: an items array of length 2 with
     * total 37 gives a page of two videos whose total is 37.
     */
    static CompositeVideoPage parsePage(JSONObject result) {
        JSONArray items = result.optJSONArray("items");
        List<VideoModel.CompositeVideo> videos = new ArrayList<VideoModel.CompositeVideo>();
        for (int n = 0; items != null && n < items.length(); n++) {
            JSONObject item = items.optJSONObject(n);
            VideoModel.CompositeVideo video = new VideoModel.CompositeVideo();
            video.id = item.optInt("id");
            video.type = item.optString("type");
            video.title = item.optString("title");
            video.thumbnail = item.optString("thumbnail");
            video.count = item.optInt("count");
            video.file = item.optString("file");
            video.disctype = item.optString("disctype");
            videos.add(video);
        }
        return new CompositeVideoPage(videos, result.optInt("total"));
    }
}
