// Replacement for the sticky-list-headers library: an adapter whose items are grouped in sections,
// each with a header view.
package se.emilsjolander.stickylistheaders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

public interface StickyListHeadersAdapter extends ListAdapter {
    View getHeaderView(int position, View convertView, ViewGroup parent);

    /** The id of the section the item at position belongs to; equal ids follow each other. */
    long getHeaderId(int position);
}
