// Part of the media-server replacement: the parsed library.json and lookups over it.
package renterix.stub.server;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Library {
    /** Item lists of library.json and the "type" their items get in answers. */
    public static final String[][] VIDEO_LISTS = {{"movies", "movie"}, {"tvshows", "tvshow"}, {"videos", "personal"}};

    private final Map<String, Object> root;
    private final Path imageDir;
    private final String baseUrl;

    private Library(Map<String, Object> root, Path imageDir, String baseUrl) {
        this.root = root;
        this.imageDir = imageDir;
        this.baseUrl = baseUrl;
    }

    @SuppressWarnings("unchecked")
    public static Library load(Path json, String baseUrl) throws IOException {
        Object root = Json.parse(new String(Files.readAllBytes(json), StandardCharsets.UTF_8));
        Path dir = json.toAbsolutePath().getParent();
        return new Library((Map<String, Object>) root, dir.resolve("images"), baseUrl);
    }

    public Path imageDir() {
        return imageDir;
    }

    /** "http://host:port" of the running server. */
    public String baseUrl() {
        return baseUrl;
    }

    /** The raw entries of a top-level list of library.json ("movies", "tvshows", "videos", "pictures", "sets", "libraries"). */
    @SuppressWarnings("unchecked")
    public List<Map<String, Object>> list(String key) {
        Object v = root.get(key);
        return v instanceof List ? (List<Map<String, Object>>) v : Collections.emptyList();
    }

    /** Every movie, tv show and personal video as an answer item (with "type"). */
    public List<Map<String, Object>> videoItems() {
        List<Map<String, Object>> out = new ArrayList<>();
        for (String[] l : VIDEO_LISTS) {
            for (Map<String, Object> raw : list(l[0])) {
                out.add(item(raw, l[1]));
            }
        }
        return out;
    }

    /** The answer form of a stored video: its fields without media/playlist, plus type, isfolder, disctype, settitle. */
    public Map<String, Object> item(Map<String, Object> raw, String type) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("type", type);
        m.putAll(raw);
        m.remove("media");
        m.remove("playlist");
        Object media = raw.get("media");
        if (media instanceof Map) {
            m.put("resolution", ((Map<?, ?>) media).get("width") + "x" + ((Map<?, ?>) media).get("height"));
        }
        String file = str(raw, "file");
        m.put("isfolder", file.endsWith("/"));
        m.put("disctype", discType(raw));
        Object setId = raw.get("setid");
        if (setId != null) {
            Map<String, Object> set = byId(list("sets"), String.valueOf(setId));
            if (set != null) {
                m.put("settitle", set.get("title"));
            }
        }
        return m;
    }

    /** "bluray" / "dvd" from the layout of the item's playlist (BDMV / VIDEO_TS folders), else "". */
    public String discType(Map<String, Object> raw) {
        for (Map<String, Object> e : entries(raw, "playlist")) {
            String f = str(e, "file").toUpperCase();
            if (f.contains("/BDMV/")) {
                return "bluray";
            }
            if (f.contains("/VIDEO_TS/")) {
                return "dvd";
            }
        }
        return "";
    }

    @SuppressWarnings("unchecked")
    public static List<Map<String, Object>> entries(Map<String, Object> m, String key) {
        Object v = m.get(key);
        return v instanceof List ? (List<Map<String, Object>>) v : Collections.emptyList();
    }

    public static String str(Map<String, Object> m, String key) {
        Object v = m.get(key);
        return v == null ? "" : String.valueOf(v);
    }

    public static Map<String, Object> byId(List<Map<String, Object>> list, String id) {
        for (Map<String, Object> m : list) {
            if (id.equals(str(m, "id"))) {
                return m;
            }
        }
        return null;
    }

    /** The stored entry of list key named by params "id" or "file"; -32602 when neither matches. */
    public Map<String, Object> find(String key, Map<String, Object> params) throws RpcError {
        String id = Params.str(params, "id", null);
        String file = Params.str(params, "file", null);
        if (id == null && file == null) {
            throw RpcError.badParams("id or file required");
        }
        for (Map<String, Object> m : list(key)) {
            if ((id != null && id.equals(str(m, "id"))) || (file != null && file.equals(str(m, "file")))) {
                return m;
            }
        }
        throw RpcError.badParams("no such item: " + (id != null ? id : file));
    }

    /** {"total": n, "items": list}. */
    public static Map<String, Object> page(List<?> items) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("total", items.size());
        m.put("items", items);
        return m;
    }
}
