package renterix.me.vms.dialog;

/** Told what the user chose in PlayToDialog for a download. */
public interface SelectionListener {
    /**
     * @param quality    the quality key (auto, sd, hd, fullhd)
     * @param audio      the audio track index
     * @param subtitleOn whether a subtitle is wanted
     * @param subtitle   the subtitle language, null for none
     * @param bitrate    the quality's bitrate in kbps, 0 when unknown
     * @param fileSize   the expected size in bytes, 0 when unknown
     */
    void onDownloadAdded(String quality, int audio, boolean subtitleOn, String subtitle,
            int bitrate, long fileSize);
}
