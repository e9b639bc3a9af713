/*
 * Fetches filter values for the menus from the current media server through RemoteLoader. Picture
 * filters go through call, where failures reach the loader's RequestListener. The library filters
 * use loadValues, which catches every failure and gives it to the handler's onError, so those
 * errors never reach the listener. Every result is delivered on the main thread.
 */
package renterix.me.vms.lib.data.loader;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import jsonrpc.api.JsonRpcClient;

import org.json.JSONArray;
import org.json.JSONObject;

import renterix.me.vms.controller.AsyncCallbackHandler;
import renterix.me.vms.lib.loader.RemoteLoader;
import renterix.me.vms.lib.loader.task.FileListCallback;
import renterix.me.vms.lib.util.RequestListener;
import renterix.me.vms.lib.util.ServerSession;
import renterix.me.vms.model.FilterItem;

/**
 * Loads the menus' filter values from the media server: the distinct genres, years and countries
 * of a library type, and the pictures' months, places, backup devices and camera models.
 */
public class DataLoader extends RemoteLoader {

    public DataLoader(Context context, RequestListener listener) {
        super(context, listener);
    }

    public void setListener(RequestListener listener) {
        setErrorListener(listener);
    }

    /** libraryType: "movie", "tvshow" or "all"; the values come from the current server. */
    public void getGenres(AsyncCallbackHandler<List<String>> handler, int serverId, String libraryType) {
        // The server method name also serves as the error tag passed to handler.onError.
        loadValues(handler, "getVmsGenres", libraryType);
    }

    public void getYears(AsyncCallbackHandler<List<String>> handler, int serverId, String libraryType) {
        loadValues(handler, "getVmsYears", libraryType);
    }

    public void getCountries(AsyncCallbackHandler<List<String>> handler, int serverId, String libraryType) {
        loadValues(handler, "getVmsCountries", libraryType);
    }

    /** The months ("yyyy-MM") the pictures were taken in, newest first. */
    public void loadTimes(FileListCallback<List<String>> callback) {
        // No parameters are sent; call replaces null with an empty object.
        call("getVmsPictureTimes", null, STRINGS, callback);
    }

    public void loadLocations(FileListCallback<List<String>> callback) {
        call("getVmsPictureLocations", null, STRINGS, callback);
    }

    public void loadCameraModels(FileListCallback<List<String>> callback) {
        call("getVmsPictureCameraModels", null, STRINGS, callback);
    }

    /** The backup devices, each as an item with its name and uuid. */
    public void loadDevices(FileListCallback<List<FilterItem>> callback) {
        // A missing "name" or "uuid" throws while parsing, so the whole list fails and the error
        // goes to the listener.
        call("getVmsPictureDevices", null, new renterix.me.vms.lib.loader.Parser<List<FilterItem>>() {
            @Override
            public List<FilterItem> parse(Object result) throws Exception {
                List<FilterItem> list = new ArrayList<FilterItem>();
                JSONArray items = ((JSONObject) result).getJSONArray("items");
                for (int i = 0; i < items.length(); i++) {
                    JSONObject o = items.getJSONObject(i);
                    FilterItem item = new FilterItem();
                    item.name = o.getString("name");
                    // The title starts as the device name, so the item has a display label from
                    // the start.
                    item.title = item.name;
                    item.uuid = o.getString("uuid");
                    list.add(item);
                }
                return list;
            }
        }, callback);
    }

    /**
     * Shared parser for every plain-value response: it reads the "items" array of the result
     * object.
     */
    private static final renterix.me.vms.lib.loader.Parser<List<String>> STRINGS =
            new renterix.me.vms.lib.loader.Parser<List<String>>() {
                @Override
                public List<String> parse(Object result) throws Exception {
                    List<String> list = new ArrayList<String>();
                    JSONArray items = ((JSONObject) result).getJSONArray("items");
                    for (int i = 0; i < items.length(); i++) {
                        // Each item is turned into text whatever its JSON type, so the numbers
                        // 2010 and 2011 become "2010" and "2011".
                        list.add(String.valueOf(items.get(i)));
                    }
                    return list;
                }
            };

    /** The value or the error of a load, handed to the handler on the main thread. */
    private static final class Outcome {
        List<String> values;
        Exception error;
    }

    private void loadValues(final AsyncCallbackHandler<List<String>> handler, final String method,
            final String libraryType) {
        // onBefore runs at once on the calling thread, before any network work starts.
        handler.onBefore();
        runAsync(new Callable<Outcome>() {
            @Override
            public Outcome call() {
                Outcome outcome = new Outcome();
                try {
                    // With no network, checkNetwork throws NetworkException, which is stored in
                    // the outcome like any server or parse error.
                    checkNetwork();
                    JSONObject params = new JSONObject();
                    params.put("libraryType", libraryType);
                    ServerSession session = ServerSession.getInstance();
                    Object result = new JsonRpcClient(session.getHost(), session.getPort()).call(method, params);
                    outcome.values = STRINGS.parse(result);
                } catch (Exception e) {
                    outcome.error = e;
                }
                return outcome;
            }
        }, new FileListCallback<Outcome>() {
            @Override
            public void run() {
                // Exactly one of error and values is filled, so the handler gets either onError or
                // onComplete, never both.
                if (result.error != null) {
                    handler.onError(result.error, method);
                } else {
                    handler.onComplete(result.values);
                }
            }
        }, method);
    }
}
