// Replacement for the media server's client library model (top-level class under its shrunk name):
// the quality a detail page currently has selected (key as getMeta names it: auto, sd, hd, fullhd).
package jsonrpc.api.call.model;

public class VidOnMeMode$Quality {
    public String key;
    public String name;

    public VidOnMeMode$Quality(String key, String name) {
        this.key = key;
        this.name = name;
    }
}
