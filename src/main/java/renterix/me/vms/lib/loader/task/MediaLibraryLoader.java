/*
 * Asks the media server for its libraries with a single type parameter. Each element of the
 * reply's items array is mapped to a MediaLibrary carrying id, type, name and enabled. The request
 * and parser go to the inherited call, and the finished list reaches the FileListCallback.
 */
package renterix.me.vms.lib.loader.task;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import jsonrpc.api.call.model.VidOnMeMode;

import org.json.JSONArray;
import org.json.JSONObject;

import renterix.me.vms.lib.loader.Parser;
import renterix.me.vms.lib.loader.RemoteLoader;
import renterix.me.vms.lib.util.RequestListener;

/** Loads the media server's libraries (getVmsLibraries). */
public class MediaLibraryLoader extends RemoteLoader {

    public MediaLibraryLoader(Context context, RequestListener listener) {
        super(context, listener);
    }

    /** type: "all", "allwiththumbnail", or one library type ("movie", "personal", ...). */
    public void loadLibraries(FileListCallback<List<VidOnMeMode.MediaLibrary>> callback,
            String type) {
        JSONObject params = new JSONObject();
        try {
            // A null type makes put remove the key, so the request then goes out with no type at
            // all.
            params.put("type", type);
        } catch (org.json.JSONException e) {
            throw new IllegalArgumentException(e);
        }
        call("getVmsLibraries", params, new Parser<List<VidOnMeMode.MediaLibrary>>() {
            @Override
            public List<VidOnMeMode.MediaLibrary> parse(Object json) throws Exception {
                List<VidOnMeMode.MediaLibrary> list = new ArrayList<VidOnMeMode.MediaLibrary>();
                JSONArray items = ((JSONObject) json).optJSONArray("items");
                // A missing items array gives an empty list. An element that is not a JSON object
                // makes getJSONObject throw, which fails the whole parse. Missing fields fall back
                // to 0, an empty string or false.
                for (int i = 0; items != null && i < items.length(); i++) {
                    JSONObject o = items.getJSONObject(i);
                    VidOnMeMode.MediaLibrary m = new VidOnMeMode.MediaLibrary();
                    m.id = o.optInt("id");
                    m.type = o.optString("type");
                    m.name = o.optString("name");
                    m.enabled = o.optBoolean("enabled");
                    list.add(m);
                }
                return list;
            }
        }, callback);
    }
}
