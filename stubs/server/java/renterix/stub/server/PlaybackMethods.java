// Part of the media-server replacement: media info of a file and the play URL of a request.
package renterix.stub.server;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class PlaybackMethods {
    /** key, name, minimum source height, bitrate (kbps), output height; "auto" keeps the source. */
    private static final Object[][] QUALITIES = {
            {"sd", "SD", 480, 1500, 480}, {"hd", "HD", 720, 4000, 720}, {"fullhd", "Full HD", 1080, 8000, 1080}};

    private PlaybackMethods() {
    }

    static void register(Map<String, Method> r) {
        r.put("getMeta", PlaybackMethods::meta);
        r.put("startPlayback", PlaybackMethods::playUrl);
        r.put("getVmsPlayUrl", PlaybackMethods::playUrl);
    }

    /** The stored media info of an item file or a playlist entry file (an entry inherits its item's info). */
    private static Map<String, Object> findMedia(Library lib, String file) throws RpcError {
        for (String[] l : Library.VIDEO_LISTS) {
            for (Map<String, Object> raw : lib.list(l[0])) {
                Map<String, Object> media = VideoMethods.mediaOf(raw);
                if (file.equals(Library.str(raw, "file"))) {
                    return media;
                }
                for (Map<String, Object> e : Library.entries(raw, "playlist")) {
                    if (file.equals(Library.str(e, "file"))) {
                        Map<String, Object> m = new LinkedHashMap<>(media);
                        m.putAll(VideoMethods.mediaOf(e));
                        m.put("size", e.get("size"));
                        m.put("duration", e.get("duration"));
                        return m;
                    }
                }
            }
        }
        throw RpcError.badParams("no such file: " + file);
    }

    private static Map<String, Object> meta(Library lib, Map<String, Object> p) throws RpcError {
        String file = Params.required(p, "file");
        Map<String, Object> media = findMedia(lib, file);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("file", file);
        for (String k : new String[] {"format", "width", "height"}) {
            m.put(k, media.get(k));
        }
        int width = ((Number) media.getOrDefault("width", 0L)).intValue();
        int height = ((Number) media.getOrDefault("height", 0L)).intValue();
        m.put("resolution", width + "x" + height);
        for (String k : new String[] {"videocodec", "audiocodec", "size", "duration"}) {
            m.put(k, media.get(k));
        }
        m.put("audio", media.getOrDefault("audio", new ArrayList<>()));
        m.put("subtitles", media.getOrDefault("subtitles", new ArrayList<>()));
        List<Map<String, Object>> qualities = new ArrayList<>();
        qualities.add(quality("auto", "Auto", 0, width + "x" + height));
        for (Object[] q : QUALITIES) {
            if (height >= (Integer) q[2]) {
                int h = (Integer) q[4];
                int w = height == 0 ? 0 : Math.round(width * (float) h / height);
                qualities.add(quality((String) q[0], (String) q[1], (Integer) q[3], w + "x" + h));
            }
        }
        m.put("qualities", qualities);
        return m;
    }

    private static Map<String, Object> quality(String key, String name, int bitrate, String resolution) {
        Map<String, Object> q = new LinkedHashMap<>();
        q.put("key", key);
        q.put("name", name);
        q.put("bitrate", bitrate);
        q.put("resolution", resolution);
        return q;
    }

    private static Object playUrl(Library lib, Map<String, Object> p) throws RpcError {
        String path = Params.required(p, "path");
        Map<String, Object> meta = meta(lib, Map.of("file", path));
        String audio = Params.str(p, "audio", "0");
        String subtitle = Params.str(p, "subtitle", "-1");
        String quality = Params.str(p, "quality", "auto");
        boolean known = false;
        for (Object q : (List<?>) meta.get("qualities")) {
            known |= quality.equals(((Map<?, ?>) q).get("key"));
        }
        if (!known) {
            throw RpcError.badParams("quality not available: " + quality);
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("url", lib.baseUrl() + "/stream/" + enc(path) + "?audio=" + enc(audio) + "&subtitle=" + enc(subtitle)
                + "&quality=" + enc(quality));
        m.put("path", path);
        m.put("audio", audio);
        m.put("subtitle", subtitle);
        m.put("quality", quality);
        return m;
    }

    private static String enc(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8).replace("+", "%20");
    }
}
