/*
 * Plain holder for one subtitle track, with public fields that anyone may change.
 */
package renterix.me.vms.lib.c;

/** One subtitle track of a media file, as getMeta reports it: its index and language code. */
public class MediaItem {
    public int index;
    public String language;

    public MediaItem(int index, String language) {
        this.index = index;
        this.language = language;
    }

    @Override
    public String toString() {
        // The display text is the bare language code; the index is never shown.
        return language;
    }
}
