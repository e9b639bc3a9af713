// Replacement for the media server's client library (jsonrpc.api): the JSON-RPC 2.0 call over HTTP POST
// to http://host:port/jsonrpc, built and parsed with org.json.
package jsonrpc.api;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.NoRouteToHostException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

import jsonrpc.api.AuthenticationException;
import jsonrpc.api.ServerUnreachableException;

import org.json.JSONObject;

public class JsonRpcClient {
    /** The server's answer code for a request without the right password. */
    public static final int AUTHENTICATION_ERROR = -32001;
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    private final String host;
    private final int port;
    private String password;
    private int connectTimeout = 5000;
    private int readTimeout = 15000;

    public JsonRpcClient(String host, int port) {
        this.host = host;
        this.port = port;
    }

    /** Sent as "Authorization: Bearer <password>"; null sends none. */
    public void setPassword(String password) {
        this.password = password;
    }

    public void setTimeouts(int connectMillis, int readMillis) {
        this.connectTimeout = connectMillis;
        this.readTimeout = readMillis;
    }

    /**
     * Calls method with params and returns the answer's "result" (JSONObject, JSONArray, String, Number,
     * Boolean or null). Throws ServerUnreachableException when the server can't be reached,
     * AuthenticationException when it refuses the authentication, an IOException with the server's message
     * for other errors.
     */
    public Object call(String method, JSONObject params) throws Exception {
        JSONObject request = new JSONObject();
        int id = NEXT_ID.getAndIncrement();
        request.put("jsonrpc", "2.0");
        request.put("id", id);
        request.put("method", method);
        request.put("params", params != null ? params : new JSONObject());
        byte[] body = request.toString().getBytes(StandardCharsets.UTF_8);

        HttpURLConnection conn = (HttpURLConnection) new URL("http", host, port, "/jsonrpc").openConnection();
        try {
            conn.setConnectTimeout(connectTimeout);
            conn.setReadTimeout(readTimeout);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            if (password != null) {
                conn.setRequestProperty("Authorization", "Bearer " + password);
            }
            try {
                conn.connect();
            } catch (ConnectException | UnknownHostException | NoRouteToHostException | SocketTimeoutException e) {
                throw new ServerUnreachableException("media server " + host + ":" + port + " unreachable", e);
            }
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body);
            }
            int status = conn.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                throw new IOException(method + ": HTTP " + status);
            }
            JSONObject answer;
            try (InputStream in = conn.getInputStream()) {
                answer = new JSONObject(readAll(in));
            }
            JSONObject error = answer.optJSONObject("error");
            if (error != null) {
                String message = error.optString("message", "error");
                if (error.optInt("code") == AUTHENTICATION_ERROR) {
                    throw new AuthenticationException(message);
                }
                throw new IOException(method + ": " + message + " (" + error.optInt("code") + ")");
            }
            Object result = answer.opt("result");
            return result == JSONObject.NULL ? null : result;
        } catch (ConnectException e) {
            // A pooled connection to a stopped server is retried on a new one, which is refused.
            throw new ServerUnreachableException("media server " + host + ":" + port + " unreachable", e);
        } finally {
            conn.disconnect();
        }
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        int n;
        while ((n = in.read(chunk)) > 0) {
            buf.write(chunk, 0, n);
        }
        return buf.toString("UTF-8");
    }
}
