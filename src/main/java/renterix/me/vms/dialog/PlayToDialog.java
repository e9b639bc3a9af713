/*
 * Keeps the audio, subtitle and quality choices in lists that the setters may fill before or after
 * the dialog is created. bindOptions copies them into the three spinners once the views exist, so
 * calls made before onCreate take effect when it runs. The OK button reads the spinner positions
 * back and turns them into a quality key, an audio index, a subtitle language, a bitrate and an
 * expected size for SelectionListener. The subtitle spinner always has an extra "none" row in
 * front, so its positions run one ahead of the subtitles list.
 */
package renterix.me.vms.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.List;

import jsonrpc.api.call.model.VidOnMeMode.CurAudio;
import jsonrpc.api.call.model.VidOnMeMode.CurSubtitle;
import jsonrpc.api.call.model.VidOnMeMode.QualityInfo;

import media.music.oq.R;

import renterix.me.vms.lib.c.Cast;
import renterix.me.vms.lib.c.MediaItem;

/**
 * The download dialog of the detail pages: audio track, subtitle and quality, then "Download".
 * The options can be set again while it shows (when the media info arrives).
 */
public class PlayToDialog extends Dialog implements View.OnClickListener {
    private SelectionListener listener;
    private final List<Cast> audios = new ArrayList<Cast>();
    private final List<MediaItem> subtitles = new ArrayList<MediaItem>();
    private final List<QualityInfo> qualities = new ArrayList<QualityInfo>();
    /**
     * Preselected spinner positions, reset to 0 by each setter. subtitleSelection counts the
     * "none" row, so 0 means no subtitle.
     */
    private int audioSelection;
    private int subtitleSelection;
    private int qualitySelection;
    /**
     * Both stay 0 until setMediaSize is called. If no bitrate applies, the OK handler reports
     * mediaSize, so an unset size is reported as 0.
     */
    private long mediaSize;
    private long durationSeconds;
    private Spinner audioSpinner;
    private Spinner subtitleSpinner;
    private Spinner qualitySpinner;

    public PlayToDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.download_options);
        setContentView(R.layout.dialog_download_options);
        audioSpinner = (Spinner) findViewById(R.id.download_audio);
        subtitleSpinner = (Spinner) findViewById(R.id.download_subtitle);
        qualitySpinner = (Spinner) findViewById(R.id.download_quality);
        findViewById(R.id.btn_download_ok).setOnClickListener(this);
        // Binds whatever the setters stored before the dialog was created.
        bindOptions();
    }

    public void setSelectionListener(SelectionListener listener) {
        this.listener = listener;
    }

    /** The audio tracks, with the current one preselected. */
    public void setAudioOptions(List<Cast> tracks, CurAudio current) {
        audios.clear();
        audioSelection = 0;
        if (tracks != null) {
            audios.addAll(tracks);
            // The loop doesn't stop at a match, so the last track whose index matches current
            // wins. With no match or no current, the first track stays selected.
            for (int i = 0; current != null && i < tracks.size(); i++) {
                if (tracks.get(i).index == current.index) {
                    audioSelection = i;
                }
            }
        }
        bindOptions();
    }

    /** The subtitles after a "none" entry, with the current one preselected. */
    public void setSubtitleOptions(List<MediaItem> items, CurSubtitle current) {
        subtitles.clear();
        subtitleSelection = 0;
        if (items != null) {
            subtitles.addAll(items);
            for (int i = 0; current != null && i < items.size(); i++) {
                if (items.get(i).index == current.index) {
                    // i + 1 skips the "none" row: a match at subtitles[2] selects spinner row 3.
                    subtitleSelection = i + 1;
                }
            }
        }
        bindOptions();
    }

    /** The qualities, with the one of key preselected. */
    public void setQualityOptions(String key, List<QualityInfo> list) {
        qualities.clear();
        qualitySelection = 0;
        if (list != null) {
            qualities.addAll(list);
            // Matching is by key with equals, so a null key leaves the first quality selected.
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).key != null && list.get(i).key.equals(key)) {
                    qualitySelection = i;
                }
            }
        }
        bindOptions();
    }

    /** The file's size and duration, for the expected size of the download. */
    public void setMediaSize(long bytes, long seconds) {
        // The values are only stored, without rebinding, because the size is computed when OK is
        // pressed.
        this.mediaSize = bytes;
        this.durationSeconds = seconds;
    }

    private void bindOptions() {
        // The spinners exist only after onCreate; before that, setter calls just store their
        // lists.
        if (audioSpinner == null) {
            return;
        }
        // Each bind gives the spinner a fresh copy of the list, so later setters rebuild the
        // adapters rather than changing the lists a spinner shows.
        audioSpinner.setAdapter(adapter(new ArrayList<Object>(audios)));
        audioSpinner.setSelection(audioSelection);
        List<Object> subs = new ArrayList<Object>();
        // Row 0 is always "none", even when there are no subtitles.
        subs.add(getContext().getString(R.string.subtitle_none));
        subs.addAll(subtitles);
        subtitleSpinner.setAdapter(adapter(subs));
        subtitleSpinner.setSelection(subtitleSelection);
        qualitySpinner.setAdapter(adapter(new ArrayList<Object>(qualities)));
        qualitySpinner.setSelection(qualitySelection);
    }

    private ArrayAdapter<Object> adapter(List<Object> items) {
        // Each row shows its item's toString.
        return new ArrayAdapter<Object>(getContext(), android.R.layout.simple_spinner_item, items);
    }

    @Override
    public void onClick(View v) {
        // Without a listener the click does nothing. The dialog is not dismissed here in either
        // case.
        if (listener == null) {
            return;
        }
        int a = audioSpinner.getSelectedItemPosition();
        int s = subtitleSpinner.getSelectedItemPosition();
        int q = qualitySpinner.getSelectedItemPosition();
        // The bounds checks also cover an empty spinner, whose selected position is -1.
        QualityInfo quality = q >= 0 && q < qualities.size() ? qualities.get(q) : null;
        // Position s maps to subtitles[s - 1]; position 0 is "none" and gives null.
        MediaItem subtitle = s > 0 && s <= subtitles.size() ? subtitles.get(s - 1) : null;
        // Example: 2000 kbps over 3600 s gives 2000 * 1000 / 8 * 3600 = 900,000,000 bytes. The
        // 1000L makes the arithmetic long, so long durations can't overflow int.
        int bitrate = quality == null ? 0 : quality.bitrate;
        // A chosen bitrate (kbps) over the whole duration, else the file's own size.
        long size = bitrate > 0 && durationSeconds > 0 ? bitrate * 1000L / 8 * durationSeconds
                : mediaSize;
        // With no quality the reported key is "auto", and with no audio track the index is 0.
        // subtitleOn is true exactly when a row other than "none" is chosen.
        listener.onDownloadAdded(quality == null ? "auto" : quality.key,
                a >= 0 && a < audios.size() ? audios.get(a).index : 0,
                subtitle != null, subtitle == null ? null : subtitle.language, bitrate, size);
    }
}
