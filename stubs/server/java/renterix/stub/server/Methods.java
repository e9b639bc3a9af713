// Part of the media-server replacement: the one place where each area's methods are registered.
package renterix.stub.server;

import java.util.Map;

public final class Methods {
    private Methods() {
    }

    static void registerAll(Map<String, Method> r) {
        VideoMethods.register(r);
        PictureMethods.register(r);
        FileMethods.register(r);
        PlaybackMethods.register(r);
    }
}
