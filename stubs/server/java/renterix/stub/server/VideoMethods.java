// Part of the media-server replacement: the video library methods (lists, search, details, filters).
package renterix.stub.server;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeSet;

final class VideoMethods {
    private VideoMethods() {
    }

    static void register(Map<String, Method> r) {
        r.put("getVmsCompositeVideo", VideoMethods::compositeVideo);
        r.put("getVmsSearch", VideoMethods::search);
        r.put("getVmsMovieDetail", (lib, p) -> lib.item(lib.find("movies", p), "movie"));
        r.put("getVmsTvShowDetail", (lib, p) -> lib.item(lib.find("tvshows", p), "tvshow"));
        r.put("getVmsVideoDetail", VideoMethods::videoDetail);
        r.put("getVmsPlaylist", VideoMethods::playlist);
        r.put("getVmsLibraries", VideoMethods::libraries);
        r.put("getVmsGenres", (lib, p) -> distinct(lib, p, "genres", false));
        r.put("getVmsYears", (lib, p) -> distinct(lib, p, "year", true));
        r.put("getVmsCountries", (lib, p) -> distinct(lib, p, "country", false));
    }

    private static Object compositeVideo(Library lib, Map<String, Object> p) throws RpcError {
        String actor = Params.str(p, "actor", "");
        Collection<String> types = values(p.get("type"));
        String libraryId = Params.str(p, "libraryid", null);
        String genre = Params.str(p, "genre", null);
        String year = Params.str(p, "year", null);
        String country = Params.str(p, "country", null);
        List<Map<String, Object>> items = new ArrayList<>();
        Map<String, Map<String, Object>> sets = new LinkedHashMap<>();
        for (Map<String, Object> it : lib.videoItems()) {
            if ((!types.isEmpty() && !types.contains(Library.str(it, "type")))
                    || (libraryId != null && !libraryId.equals(Library.str(it, "libraryid")))
                    || (genre != null && !values(it.get("genres")).contains(genre))
                    || (year != null && !year.equals(Library.str(it, "year")))
                    || (country != null && !country.equalsIgnoreCase(Library.str(it, "country")))
                    || (!actor.isEmpty() && !hasActor(it, actor))) {
                continue;
            }
            Object setId = it.get("setid");
            if (!actor.isEmpty() || setId == null) {
                items.add(it);
                continue;
            }
            // without an actor filter the movies of a set are one "set" item counting them
            Map<String, Object> set = sets.get(String.valueOf(setId));
            if (set == null) {
                Map<String, Object> raw = Library.byId(lib.list("sets"), String.valueOf(setId));
                set = new LinkedHashMap<>();
                set.put("type", "set");
                if (raw != null) {
                    set.putAll(raw);
                }
                set.put("id", setId);
                set.put("libraryid", it.get("libraryid"));
                set.put("year", it.get("year"));
                set.put("count", 0);
                sets.put(String.valueOf(setId), set);
                items.add(set);
            }
            set.put("count", (Integer) set.get("count") + 1);
        }
        int start = Math.max(0, Params.integer(p, "start", 0));
        int end = Math.min(items.size(), Params.integer(p, "end", items.size()));
        if (end < 0) {
            end = items.size();
        }
        List<Map<String, Object>> page = start < end ? items.subList(start, end) : new ArrayList<>();
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("total", items.size());
        answer.put("start", start);
        answer.put("end", start + page.size());
        answer.put("items", page);
        return answer;
    }

    private static boolean hasActor(Map<String, Object> item, String actor) {
        for (Map<String, Object> c : Library.entries(item, "cast")) {
            if (actor.equalsIgnoreCase(Library.str(c, "name"))) {
                return true;
            }
        }
        return false;
    }

    private static Object search(Library lib, Map<String, Object> p) throws RpcError {
        String query = Params.required(p, "query").toLowerCase(Locale.ROOT);
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> it : lib.videoItems()) {
            if (Library.str(it, "title").toLowerCase(Locale.ROOT).contains(query)) {
                Map<String, Object> m = new LinkedHashMap<>();
                for (String k : new String[] {"id", "type", "title", "file", "thumbnail", "backdrop", "year", "libraryid"}) {
                    m.put(k, it.get(k));
                }
                out.add(m);
            }
        }
        return Library.page(out);
    }

    private static Object videoDetail(Library lib, Map<String, Object> p) throws RpcError {
        Map<String, Object> raw = lib.find("videos", p);
        Map<String, Object> m = lib.item(raw, "personal");
        String file = Library.str(raw, "file");
        String trimmed = file.endsWith("/") ? file.substring(0, file.length() - 1) : file;
        m.put("path", trimmed.substring(0, trimmed.lastIndexOf('/') + 1));
        Object duration = Library.entries(raw, "playlist").isEmpty()
                ? mediaOf(raw).get("duration") : Library.entries(raw, "playlist").get(0).get("duration");
        m.put("time", duration instanceof Number ? hms(((Number) duration).longValue()) : "");
        return m;
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> mediaOf(Map<String, Object> raw) {
        Object media = raw.get("media");
        return media instanceof Map ? (Map<String, Object>) media : new LinkedHashMap<>();
    }

    static String hms(long seconds) {
        return String.format("%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    private static Object playlist(Library lib, Map<String, Object> p) throws RpcError {
        String file = Params.required(p, "file");
        for (String[] l : Library.VIDEO_LISTS) {
            for (Map<String, Object> raw : lib.list(l[0])) {
                if (file.equals(Library.str(raw, "file"))) {
                    List<Map<String, Object>> out = new ArrayList<>();
                    int index = 0;
                    for (Map<String, Object> e : Library.entries(raw, "playlist")) {
                        Map<String, Object> m = new LinkedHashMap<>();
                        m.put("index", index++);
                        m.putAll(e);
                        m.remove("media");
                        out.add(m);
                    }
                    Map<String, Object> answer = new LinkedHashMap<>();
                    answer.put("file", file);
                    answer.putAll(Library.page(out));
                    return answer;
                }
            }
        }
        throw RpcError.badParams("no such item: " + file);
    }

    private static Object libraries(Library lib, Map<String, Object> p) {
        String type = Params.str(p, "type", "all");
        boolean withThumbnail = "allwiththumbnail".equals(type);
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> raw : lib.list("libraries")) {
            if (!withThumbnail && !"all".equals(type) && !type.equals(Library.str(raw, "type"))) {
                continue;
            }
            Map<String, Object> m = new LinkedHashMap<>(raw);
            String id = Library.str(raw, "id");
            int count = 0;
            String firstThumb = null;
            for (String key : new String[] {"movies", "tvshows", "videos", "pictures"}) {
                for (Map<String, Object> it : lib.list(key)) {
                    if (id.equals(Library.str(it, "libraryid"))) {
                        count++;
                        if (firstThumb == null && !Library.str(it, "thumbnail").isEmpty()) {
                            firstThumb = Library.str(it, "thumbnail");
                        }
                    }
                }
            }
            m.put("count", count);
            if (withThumbnail && Library.str(raw, "thumbnail").isEmpty()) {
                m.put("thumbnail", firstThumb == null ? "" : firstThumb);
            }
            out.add(m);
        }
        return Library.page(out);
    }

    /** Sorted distinct values of a field over the items of libraryType (years as numbers, newest first). */
    private static Object distinct(Library lib, Map<String, Object> p, String field, boolean numeric) {
        String type = Params.str(p, "libraryType", "all");
        String libraryId = Params.str(p, "libraryid", null);
        if ("video".equals(type)) {
            type = "personal";
        }
        TreeSet<Object> values = new TreeSet<>(numeric
                ? Comparator.comparingLong(o -> -((Number) o).longValue())
                : Comparator.comparing(o -> o.toString().toLowerCase(Locale.ROOT)));
        for (Map<String, Object> it : lib.videoItems()) {
            if ((!"all".equals(type) && !type.equals(Library.str(it, "type")))
                    || (libraryId != null && !libraryId.equals(Library.str(it, "libraryid")))) {
                continue;
            }
            Object v = it.get(field);
            if (v instanceof List) {
                values.addAll((List<?>) v);
            } else if (v != null && !"".equals(v)) {
                values.add(v);
            }
        }
        return Library.page(new ArrayList<>(values));
    }

    /** A param given as one string or an array of strings. */
    static Collection<String> values(Object v) {
        List<String> out = new ArrayList<>();
        if (v instanceof List) {
            for (Object o : (List<?>) v) {
                out.add(String.valueOf(o));
            }
        } else if (v != null && !"".equals(v)) {
            out.add(String.valueOf(v));
        }
        return out;
    }
}
