/*
 * Asks a media server for a playable URL on a fresh background thread and returns the answer on
 * the main looper. The server's outcome is appended to a log file first, then handed to the
 * callback, so the log entry exists before the callback runs.
 */
package renterix.me.vms.lib.a.a;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import jsonrpc.api.JsonRpcClient;

import org.json.JSONObject;

import renterix.me.vms.lib.loader.task.FileListCallback;

/**
 * Asks a media server for a play URL of one of its files with the chosen audio, subtitle and
 * quality (startPlayback). Runs off the main thread; the callback gets the URL on the main looper,
 * or null when the server can't be asked or refuses. Each request is appended to
 * playrequest.log in the given log folder.
 */
public class PlayRequest {
    /**
     * A single main-looper handler for all instances, so callbacks always run on the UI thread
     * whichever thread called send.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public void send(final FileListCallback<String> callback, final String path,
            final String host, final int port, final String subtitle, final String audio,
            final String quality, final String logPath) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String url = null;
                String outcome;
                try {
                    // putOpt leaves out null values, so an unset audio, subtitle or quality is not
                    // sent at all.
                    JSONObject params = new JSONObject();
                    params.put("path", path);
                    params.putOpt("audio", audio);
                    params.putOpt("subtitle", subtitle);
                    params.putOpt("quality", quality);
                    Object result = new JsonRpcClient(host, port).call("startPlayback", params);
                    // A result that is not an object with a "url" string throws, which lands in
                    // the catch and leaves url null.
                    url = ((JSONObject) result).getString("url");
                    outcome = url;
                } catch (Exception e) {
                    outcome = "failed: " + e;
                }
                log(logPath, path + " audio=" + audio + " subtitle=" + subtitle + " quality="
                        + quality + " -> " + outcome);
                // A final copy is needed because the posted Runnable cannot capture the reassigned
                // url.
                final String answer = url;
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        // The answer is stored on the callback before run(), which reads it from
                        // its result field.
                        callback.result = answer;
                        callback.run();
                    }
                });
            }
        }, "PlayRequest").start();
    }

    private static void log(String logPath, String line) {
        // Without a log folder nothing is written, and the request still completes.
        if (logPath == null) {
            return;
        }
        try (FileWriter w = new FileWriter(new File(logPath, "playrequest.log"), true)) {
            w.write(System.currentTimeMillis() + " " + line + "\n");
        } catch (IOException e) {
            // the log is best effort
        }
    }
}
