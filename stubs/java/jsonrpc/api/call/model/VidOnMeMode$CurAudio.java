// Replacement for the media server's client library model (top-level class under its shrunk name):
// the audio track a detail page currently has selected.
package jsonrpc.api.call.model;

public class VidOnMeMode$CurAudio {
    public int index;
    public String language;

    public VidOnMeMode$CurAudio(int index, String language) {
        this.index = index;
        this.language = language;
    }
}
