// Part of the media-server replacement: the server's folder listing, a virtual tree of library.json's files.
package renterix.stub.server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

final class FileMethods {
    private FileMethods() {
    }

    static void register(Map<String, Method> r) {
        r.put("getVmsFolder", FileMethods::folder);
    }

    /** Every file path named in library.json with its size (folders of disc items end with "/"). */
    static Map<String, Long> files(Library lib) {
        Map<String, Long> files = new TreeMap<>();
        for (String key : new String[] {"movies", "tvshows", "videos", "pictures"}) {
            for (Map<String, Object> it : lib.list(key)) {
                Object size = VideoMethods.mediaOf(it).get("size");
                if (size == null) {
                    size = it.get("size");
                }
                files.put(Library.str(it, "file"), size instanceof Number ? ((Number) size).longValue() : 0L);
                for (Map<String, Object> e : Library.entries(it, "playlist")) {
                    Object s = e.get("size");
                    files.put(Library.str(e, "file"), s instanceof Number ? ((Number) s).longValue() : 0L);
                }
            }
        }
        files.remove("");
        return files;
    }

    private static Object folder(Library lib, Map<String, Object> p) throws RpcError {
        String path = Params.str(p, "path", "/");
        if (path.isEmpty()) {
            path = "/";
        }
        if (!path.endsWith("/")) {
            path = path + "/";
        }
        Map<String, Map<String, Object>> children = new TreeMap<>();
        boolean exists = "/".equals(path);
        for (Map.Entry<String, Long> f : files(lib).entrySet()) {
            String file = f.getKey();
            if (!file.startsWith(path)) {
                continue;
            }
            exists = true;
            String rest = file.substring(path.length());
            if (rest.isEmpty()) {
                continue;
            }
            int slash = rest.indexOf('/');
            boolean dir = slash >= 0;
            String name = dir ? rest.substring(0, slash) : rest;
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("name", name);
            m.put("path", path + name + (dir ? "/" : ""));
            m.put("isdir", dir);
            m.put("size", dir ? 0L : f.getValue());
            children.putIfAbsent((dir ? "0" : "1") + name.toLowerCase(), m);
        }
        if (!exists) {
            throw RpcError.badParams("no such folder: " + path);
        }
        List<Map<String, Object>> items = new ArrayList<>(children.values());
        items.sort(Comparator.comparing(m -> !(Boolean) m.get("isdir")));
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("path", path);
        answer.putAll(Library.page(items));
        return answer;
    }
}
