/*
 * An adapter over VidOnMeMode.Playlist entries that draws each row's name, text color and download
 * state, and wires four buttons to a PlaylistItemListener by row position. The download state is
 * read from DownloadRepository on every getView call, so a redraw after a download finishes
 * disables that row's button. Row 0 is checked against firstKey when one is given, and every other
 * row against its own file. Button clicks look up the listener at click time, so the listener can
 * be set or replaced after the rows are drawn.
 */
package renterix.me.vms.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.HashSet;
import java.util.List;

import jsonrpc.api.call.model.VidOnMeMode;

import media.music.oq.R;

import renterix.me.vms.lib.data.db.DownloadRepository;
import renterix.me.vms.util.FileNameUtils;

/**
 * The playlist of a folder or disc source: one row per entry with its name and the play, download,
 * play-to and menu buttons. The download button carries the tag file + "playdownload" and is
 * disabled once the entry is stored as a download. The first entry is stored under the source's
 * own key (firstKey), the others under their file. Style 1 is dark text (light page), style 2
 * light text (dark page).
 */
public class PlaylistAdapter extends ItemListAdapter<VidOnMeMode.Playlist> {
    private final Context context;
    private final String firstKey;
    private PlaylistItemListener listener;
    private int style = 1;

    public PlaylistAdapter(Context context, List<VidOnMeMode.Playlist> items, String firstKey) {
        this.context = context;
        this.firstKey = firstKey;
        // The entries are copied into the adapter's own list, so later changes to the caller's
        // list do not show; a null list gives an empty playlist.
        if (items != null) {
            this.items.addAll(items);
        }
    }

    public void setItemListener(PlaylistItemListener listener) {
        this.listener = listener;
    }

    public void setStyle(int style) {
        this.style = style;
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_playlist, parent, false);
        VidOnMeMode.Playlist entry = items.get(position);
        TextView name = (TextView) row.findViewById(R.id.playlist_name);
        // A non-empty title is appended after a space, while an empty or null title adds nothing.
        String title = entry.title == null || entry.title.length() == 0 ? ""
                : " " + entry.title;
        name.setText(FileNameUtils.getFileName(entry.file) + title);
        name.setTextColor(context.getResources().getColor(style == 2 ? R.color.white_20 : R.color.black_20));

        ImageButton download = (ImageButton) row.findViewById(R.id.playlist_download);
        download.setTag(entry.file + "playdownload");
        HashSet<String> stored =
                DownloadRepository.getInstance(context).getDownloadedPaths();
        // When firstKey is null, row 0 is looked up by its own file like every other row. A null
        // set from the repository counts as nothing downloaded.
        boolean done = stored != null
                && stored.contains(position == 0 && firstKey != null ? firstKey : entry.file);
        download.setImageResource(done ? R.drawable.icon_scree_moren_download_disable
                : R.drawable.icon_scree_moren_download);
        // A disabled button ignores clicks, so an entry that is already stored cannot be
        // downloaded again from this row.
        download.setEnabled(!done);

        // Listeners are set again on every bind, so a recycled row's buttons report the position
        // the row now shows.
        bind(row, R.id.playlist_play, position);
        bind(row, R.id.playlist_download, position);
        bind(row, R.id.playlist_playto, position);
        bind(row, R.id.playlist_menu, position);
        return row;
    }

    private void bind(View row, final int id, final int position) {
        row.findViewById(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks that arrive before a listener is set are dropped.
                if (listener == null) {
                    return;
                }
                if (id == R.id.playlist_play) {
                    listener.onItemPlay(position);
                } else if (id == R.id.playlist_download) {
                    listener.onItemDownload(position);
                } else if (id == R.id.playlist_playto) {
                    listener.onItemPlayTo(position);
                } else {
                    listener.onItemMenu(position);
                }
            }
        });
    }
}
