// Part of the media-server replacement: reading JSON-RPC params.
package renterix.stub.server;

import java.util.Map;

public final class Params {
    private Params() {
    }

    public static String str(Map<String, Object> p, String key, String def) {
        Object v = p.get(key);
        return v == null ? def : String.valueOf(v);
    }

    public static String required(Map<String, Object> p, String key) throws RpcError {
        String v = str(p, key, null);
        if (v == null || v.isEmpty()) {
            throw RpcError.badParams("missing param: " + key);
        }
        return v;
    }

    public static int integer(Map<String, Object> p, String key, int def) throws RpcError {
        Object v = p.get(key);
        if (v == null) {
            return def;
        }
        if (v instanceof Number) {
            return ((Number) v).intValue();
        }
        try {
            return Integer.parseInt(v.toString().trim());
        } catch (NumberFormatException e) {
            throw RpcError.badParams("not a number: " + key);
        }
    }
}
