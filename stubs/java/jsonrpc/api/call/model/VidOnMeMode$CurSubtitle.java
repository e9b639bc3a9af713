// Replacement for the media server's client library model (top-level class under its shrunk name):
// the subtitle a detail page currently has selected; index -1 and language null mean none.
package jsonrpc.api.call.model;

public class VidOnMeMode$CurSubtitle {
    public int index;
    public String language;

    public VidOnMeMode$CurSubtitle(int index, String language) {
        this.index = index;
        this.language = language;
    }
}
