/*
 * Shared base for the loaders: subclasses describe a request through call, or hand any Callable to
 * runAsync. The work runs on a pool shared by all loaders. A value is posted to the callback on
 * the main looper, and an exception is posted to the listener with the request's tag. checkNetwork
 * is the first step of every call, so an offline phone fails fast with NetworkException.
 */
package renterix.me.vms.lib.loader;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import jsonrpc.api.JsonRpcClient;

import org.json.JSONObject;

import renterix.me.vms.lib.exception.NetworkException;
import renterix.me.vms.lib.loader.task.FileListCallback;
import renterix.me.vms.lib.util.RequestListener;
import renterix.me.vms.lib.util.ServerSession;

/**
 * Base of the app's loaders: each request runs off the main thread; its result is posted to the
 * callback on the main looper, its error to the listener with the request's name.
 */
public class RemoteLoader {
    /**
     * One cached pool for every loader instance: idle threads are reused, and busy ones do not
     * delay new requests.
     */
    static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    /**
     * Posting here makes both callbacks and error reports run on the UI thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    protected final Context context;
    /**
     * Not final, so setErrorListener can swap it; the listener is read when the error is
     * delivered, not when the request starts.
     */
    protected RequestListener listener;

    public RemoteLoader(Context context, RequestListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setErrorListener(RequestListener listener) {
        this.listener = listener;
    }

    /** Calls the current media server's method and parses its result. */
    protected <T> void call(final String method, final JSONObject params, final Parser<T> parser,
            FileListCallback<T> callback) {
        runAsync(new Callable<T>() {
            @Override
            public T call() throws Exception {
                checkNetwork();
                ServerSession session = ServerSession.getInstance();
                Object result = new JsonRpcClient(session.getHost(), session.getPort())
                        .call(method, params == null ? new JSONObject() : params);
                // A parser that throws is handled like a network or server failure: the error goes
                // to the listener with the method name as its tag.
                return parser.parse(result);
            }
        }, callback, method);
    }

    /** Runs the work off the main thread; the callback or the listener hears of it on the main thread. */
    protected <T> void runAsync(final Callable<T> work, final FileListCallback<T> callback,
            final String tag) {
        // The Runnable catches every Exception from the work, so a failed request never reaches
        // the pool's threads uncaught.
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final T value = work.call();
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            // A null callback makes the request fire-and-forget: the value is
                            // dropped.
                            if (callback != null) {
                                // The value is set on the callback just before run(), which reads
                                // it from its result field.
                                callback.result = value;
                                callback.run();
                            }
                        }
                    });
                } catch (final Exception e) {
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            // Without a listener the error is dropped and nothing else is told.
                            if (listener != null) {
                                listener.onRequestError(e, tag);
                            }
                        }
                    });
                }
            }
        });
    }

    /** Throws NetworkException when the phone reports no connected network. */
    protected void checkNetwork() throws NetworkException {
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // No connectivity service, or no active network, counts as offline, like a network that
        // exists but is not connected.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            throw new NetworkException("no network connection");
        }
    }
}
