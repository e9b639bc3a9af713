/*
 * Plain holder for one audio track, with public fields that anyone may change.
 */
package renterix.me.vms.lib.c;

/**
 * One audio track of a media file, as getMeta reports it: its index in the file, its language
 * code and its codec.
 */
public class Cast {
    public int index;
    public String language;
    public String codec;

    public Cast(int index, String language, String codec) {
        this.index = index;
        this.language = language;
        this.codec = codec;
    }

    @Override
    public String toString() {
        // The codec is added in brackets only when present: language "eng" with codec "ac3" gives
        // "eng (ac3)", and a null or empty codec gives "eng".
        return language + (codec == null || codec.length() == 0 ? "" : " (" + codec + ")");
    }
}
