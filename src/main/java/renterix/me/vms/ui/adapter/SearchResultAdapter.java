/*
 * Grid adapter over search results. Each cell shows the result's title, its poster and a header
 * line holding the name of the result's library. The header is visible only where the library id
 * differs from the previous result's, so results are expected to arrive grouped by library.
 * Library names come in separately through setLibraryNames and are looked up when a cell is bound,
 * so names that arrive after the results fill in the headers on the next redraw.
 */
package renterix.me.vms.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jsonrpc.api.util.UrlHelper;
import jsonrpc.api.call.model.VideoModel;

import media.music.oq.R;

/**
 * Search results, one cell each (poster and title); the first result of each library heads its
 * section with the library's name.
 */
public class SearchResultAdapter extends ItemListAdapter<VideoModel.SearchModle> {
    private final Activity activity;
    private final Map<Integer, String> libraryNames = new HashMap<Integer, String>();

    public SearchResultAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setItems(List<VideoModel.SearchModle> items) {
        // A null list is replaced by an empty one, so items is never null after this call.
        this.items = items == null ? new ArrayList<VideoModel.SearchModle>() : items;
        notifyDataSetChanged();
    }

    public void clearLibraryNames() {
        // Clearing does not call notifyDataSetChanged, so headers already drawn keep their text
        // until the next redraw.
        libraryNames.clear();
    }

    /** Library id -> the name shown above that library's results. */
    public void setLibraryNames(Map<Integer, String> names) {
        // Names are merged: an id already present is overwritten and other ids stay. A null map
        // makes putAll throw NullPointerException.
        libraryNames.putAll(names);
        notifyDataSetChanged();
    }

    /** The section header of a result: its library's name ("" while the name is unknown). */
    private String getHeaderText(int position) {
        String name = libraryNames.get(items.get(position).libraryId);
        return name == null ? "" : name;
    }

    /** True for the first result of a library's section. */
    private boolean isSectionStart(int position) {
        // Example: library ids 1, 1, 2, 2, 1 start sections at positions 0, 2 and 4, so a library
        // that comes back after another gets a second header.
        return position == 0 || items.get(position - 1).libraryId != items.get(position).libraryId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            // A recycled convertView is reused as is, and every field below is rewritten for this
            // position.
            view = activity.getLayoutInflater().inflate(R.layout.search_result_item, parent, false);
        }
        VideoModel.SearchModle item = items.get(position);
        TextView header = (TextView) view.findViewById(R.id.search_result_header);
        header.setText(getHeaderText(position));
        // INVISIBLE, unlike GONE, keeps the header's space, so every cell has the same height
        // whether or not it starts a section.
        header.setVisibility(isSectionStart(position) ? View.VISIBLE : View.INVISIBLE);
        ((TextView) view.findViewById(R.id.search_result_title)).setText(item.title);
        ImageView poster = (ImageView) view.findViewById(R.id.search_result_poster);
        // A recycled cell may still hold another result's poster, so the placeholder is set first.
        // It stays when the thumbnail is null or empty, or when the image loader is not
        // initialized.
        poster.setImageResource(R.drawable.search_result_poster);
        if (item.thumbnail != null && item.thumbnail.length() > 0 && ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().displayImage(UrlHelper.toUrl(item.thumbnail), poster);
        }
        return view;
    }
}
