// Part of the media-server replacement: the picture filter methods (times, places, devices, camera models).
package renterix.stub.server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.function.Function;

final class PictureMethods {
    private PictureMethods() {
    }

    static void register(Map<String, Method> r) {
        r.put("getVmsPictureTimes", (lib, p) -> distinct(lib, p, pic -> {
            String time = Library.str(pic, "time");
            return time.length() >= 7 ? time.substring(0, 7) : time;
        }, Comparator.<String>reverseOrder()));
        r.put("getVmsPictureLocations", (lib, p) -> distinct(lib, p, pic -> Library.str(pic, "location"),
                String.CASE_INSENSITIVE_ORDER));
        r.put("getVmsPictureCameraModels", (lib, p) -> distinct(lib, p, pic -> Library.str(pic, "camera"),
                String.CASE_INSENSITIVE_ORDER));
        r.put("getVmsPictureDevices", PictureMethods::devices);
    }

    private static List<Map<String, Object>> pictures(Library lib, Map<String, Object> p) {
        String libraryId = Params.str(p, "libraryid", null);
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> pic : lib.list("pictures")) {
            if (libraryId == null || libraryId.equals(Library.str(pic, "libraryid"))) {
                out.add(pic);
            }
        }
        return out;
    }

    private static Object distinct(Library lib, Map<String, Object> p, Function<Map<String, Object>, String> field,
                                   Comparator<String> order) {
        TreeSet<String> values = new TreeSet<>(order);
        for (Map<String, Object> pic : pictures(lib, p)) {
            String v = field.apply(pic);
            if (!v.isEmpty()) {
                values.add(v);
            }
        }
        return Library.page(new ArrayList<>(values));
    }

    @SuppressWarnings("unchecked")
    private static Object devices(Library lib, Map<String, Object> p) {
        Map<String, Map<String, Object>> byUuid = new LinkedHashMap<>();
        for (Map<String, Object> pic : pictures(lib, p)) {
            Object d = pic.get("device");
            if (d instanceof Map) {
                Map<String, Object> dev = (Map<String, Object>) d;
                byUuid.putIfAbsent(Library.str(dev, "uuid"), dev);
            }
        }
        TreeMap<String, Map<String, Object>> sorted = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        for (Map<String, Object> dev : byUuid.values()) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("name", dev.get("name"));
            m.put("uuid", dev.get("uuid"));
            sorted.put(Library.str(dev, "name") + "\u0000" + Library.str(dev, "uuid"), m);
        }
        return Library.page(new ArrayList<>(sorted.values()));
    }
}
