// Replacement for the sticky-list-headers library's expandable list: a ListView that shows a
// header row before each section of a StickyListHeadersAdapter, whose sections collapse, expand
// and report whether they are collapsed, and that reports header clicks.
// Item clicks are reported with the item's position in the wrapped adapter.
package se.emilsjolander.stickylistheaders;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ExpandableStickyListHeadersListView extends ListView {
    private final Set<Long> collapsed = new HashSet<Long>();
    private final Sections sections = new Sections();
    private StickyListHeadersAdapter inner;
    private OnHeaderClickListener headerListener;
    private OnItemClickListener itemListener;

    public ExpandableStickyListHeadersListView(Context context) {
        super(context);
        init();
    }

    public ExpandableStickyListHeadersListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        super.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Row row = sections.rows.get(position);
                if (row.header) {
                    if (headerListener != null) {
                        headerListener.onHeaderClick(view, row.headerId);
                    }
                } else if (itemListener != null) {
                    itemListener.onItemClick(parent, view, row.position, id);
                }
            }
        });
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The library's setAdapter takes a StickyListHeadersAdapter, but this stub accepts any
        // ListAdapter and casts it, so an adapter of another kind fails here with a
        // ClassCastException.
        inner = (StickyListHeadersAdapter) adapter;
        inner.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                sections.notifyDataSetChanged();
            }
        });
        sections.notifyDataSetChanged();
        super.setAdapter(sections);
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener listener) {
        itemListener = listener;
    }

    public void setOnHeaderClickListener(OnHeaderClickListener listener) {
        headerListener = listener;
    }

    /** Collapses the section. */
    public void collapse(long headerId) {
        collapsed.add(headerId);
        sections.notifyDataSetChanged();
    }

    /** Expands the section. */
    public void expand(long headerId) {
        collapsed.remove(headerId);
        sections.notifyDataSetChanged();
    }

    /** Whether the section is collapsed. */
    public boolean isHeaderCollapsed(long headerId) {
        return collapsed.contains(headerId);
    }

    private static final class Row {
        final boolean header;
        final int position;
        final long headerId;

        Row(boolean header, int position, long headerId) {
            this.header = header;
            this.position = position;
            this.headerId = headerId;
        }
    }

    /** The rows shown: a header before each section, then the section's items unless collapsed. */
    private final class Sections extends BaseAdapter {
        List<Row> rows = new ArrayList<Row>();

        @Override
        public void notifyDataSetChanged() {
            List<Row> list = new ArrayList<Row>();
            if (inner != null) {
                Long last = null;
                for (int i = 0; i < inner.getCount(); i++) {
                    long id = inner.getHeaderId(i);
                    if (last == null || last != id) {
                        // Each header is an ordinary row here, so it scrolls away with its
                        // section; the library's list keeps the current section's header pinned at
                        // the top while its items scroll beneath it.
                        list.add(new Row(true, i, id));
                        last = id;
                    }
                    if (!collapsed.contains(id)) {
                        list.add(new Row(false, i, id));
                    }
                }
            }
            rows = list;
            super.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return rows.size();
        }

        @Override
        public Object getItem(int position) {
            Row row = rows.get(position);
            return row.header ? null : inner.getItem(row.position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return inner.getViewTypeCount() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            Row row = rows.get(position);
            return row.header ? inner.getViewTypeCount() : inner.getItemViewType(row.position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Row row = rows.get(position);
            return row.header ? inner.getHeaderView(row.position, convertView, parent)
                    : inner.getView(row.position, convertView, parent);
        }
    }
}
