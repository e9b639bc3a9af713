/*
 * A BaseAdapter base that holds a single protected list, which subclasses fill and bind. The
 * count, item and id all come from that list, and each row's position serves as its id.
 */
package renterix.me.vms.ui.adapter;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/** Base of the adapters over one list of items, a row or cell each. */
public abstract class ItemListAdapter<T> extends BaseAdapter {
    protected List<T> items = new ArrayList<T>();

    public List<T> getItems() {
        // Returns the live list, so changes made through it show on the next redraw.
        return items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
