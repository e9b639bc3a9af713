/*
 * Keeps the filter items in a TreeMap from section number to list, so sections stay in ascending
 * number order, and flattens them into items on every notifyDataSetChanged call. getCount, getView
 * and the header methods all read that flat list. The sticky-header list groups rows by
 * getHeaderId, which is the item's groupType, and the header title is looked up in groups by that
 * same number. Checked state comes from two sources: the item's own checked flag, and the selected
 * map, which is keyed by the item's groupId rather than its groupType. Every mutator ends with
 * notifyDataSetChanged, so the flat list never lags behind the map.
 */
package renterix.me.vms.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import media.music.oq.R;
import se.emilsjolander.stickylistheaders.ExpandableStickyListHeadersListView;
import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

import renterix.me.vms.model.FilterGroup;
import renterix.me.vms.model.FilterItem;

/**
 * The items of a filter menu, section by section: section (header id) n holds the items of group n
 * under a header with the group's title. An item shows checked when its checked flag is set or
 * when it is its group's selected value.
 */
public class FilterAdapter extends BaseAdapter implements StickyListHeadersAdapter {
    private final LayoutInflater inflater;
    /**
     * The sorted keys set the section order of the flat list, whatever order the items were added
     * in.
     */
    private final Map<Integer, List<FilterItem>> groupItems = new TreeMap<Integer, List<FilterItem>>();
    private List<FilterGroup> groups = new ArrayList<FilterGroup>();
    private HashMap<Integer, String> selected;
    /**
     * Rebuilt only by notifyDataSetChanged and never edited directly.
     */
    private List<FilterItem> items = new ArrayList<FilterItem>();
    private ExpandableStickyListHeadersListView listView;

    public FilterAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void setListView(ExpandableStickyListHeadersListView listView) {
        this.listView = listView;
    }

    public void addItem(FilterItem item, int group) {
        // Overwrites the item's groupType so its header id matches the section it is stored in.
        item.groupType = group;
        List<FilterItem> list = groupItems.get(group);
        if (list == null) {
            list = new ArrayList<FilterItem>();
            groupItems.put(group, list);
        }
        list.add(item);
        notifyDataSetChanged();
    }

    /** The items, regrouped by their groupType, and the groups; nothing is selected by value. */
    public void setData(List<FilterItem> items, List<FilterGroup> groups) {
        setData(items, groups, null);
    }

    /** As setData, with each group's selected value (group index to value). */
    public void setData(List<FilterItem> items, List<FilterGroup> groups, HashMap<Integer, String> selected) {
        // Iterates over a copy. Because addItem redraws once per item, n items cause n + 1
        // rebuilds of the flat list.
        List<FilterItem> copy = new ArrayList<FilterItem>(items);
        groupItems.clear();
        for (FilterItem item : copy) {
            addItem(item, item.groupType);
        }
        this.groups = groups;
        // The map is kept by reference, not copied, so clearFilters empties the caller's map too.
        this.selected = selected;
        notifyDataSetChanged();
    }

    /** Empties every section and takes the groups; the items are then added back by addItem. */
    public void resetData(List<FilterItem> items, List<FilterGroup> groups) {
        // Only the sections and the groups change here; the selected map is left as it was.
        groupItems.clear();
        this.groups = groups;
        notifyDataSetChanged();
    }

    public void setGroups(List<FilterGroup> groups) {
        this.groups = groups;
        notifyDataSetChanged();
    }

    public List<FilterItem> getGroupItems(int group) {
        List<FilterItem> list = groupItems.get(group);
        // Returns a copy, so changing the returned list does not change the section; an unknown
        // section gives null.
        return list == null ? null : new ArrayList<FilterItem>(list);
    }

    public void setGroupItems(List<FilterItem> list, int group) {
        List<FilterItem> copy = new ArrayList<FilterItem>();
        for (FilterItem item : list) {
            // Each item is restamped with the section it now belongs to, and the section's old
            // list is replaced rather than merged.
            item.groupType = group;
            copy.add(item);
        }
        groupItems.put(group, copy);
        notifyDataSetChanged();
    }

    /** Every item of every section, section by section. */
    public List<FilterItem> getItems() {
        // A copy of the flat list as it was built at the last redraw.
        return new ArrayList<FilterItem>(items);
    }

    /** No item stays checked, by flag or by value. */
    public void clearFilters() {
        // Unchecks every item in every section, then empties the selected map.
        for (List<FilterItem> list : groupItems.values()) {
            for (FilterItem item : list) {
                item.checked = false;
            }
        }
        if (selected != null) {
            selected.clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetChanged() {
        // The TreeMap yields sections in ascending key order. For example, section 2 holding [x]
        // and section 0 holding [a, b] flatten to a, b, x.
        List<FilterItem> all = new ArrayList<FilterItem>();
        for (List<FilterItem> list : groupItems.values()) {
            all.addAll(list);
        }
        items = all;
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : inflater.inflate(R.layout.menu_filter_item, parent, false);
        FilterItem item = items.get(position);
        TextView text = (TextView) view.findViewById(R.id.tvItem);
        // Falls back to name when title is null.
        text.setText(item.title != null ? item.title : item.name);
        text.setSelected(isChecked(item));
        return view;
    }

    private boolean isChecked(FilterItem item) {
        if (item.checked) {
            return true;
        }
        // For example, with selected {1: "2012"}, an item named "2012" whose groupId is 1 shows
        // checked, while the same name under groupId 0 does not. An item without a name is checked
        // only by its flag.
        return selected != null && item.name != null && item.name.equals(selected.get(item.getGroupId()));
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : inflater.inflate(R.layout.menu_filter_header, parent, false);
        // The header shows the title of the group whose index equals the row's groupType; a number
        // past the end of groups gives an empty title.
        int group = items.get(position).groupType;
        TextView title = (TextView) view.findViewById(R.id.tvGroup);
        title.setText(group < groups.size() ? groups.get(group).getTitle() : "");
        return view;
    }

    @Override
    public long getHeaderId(int position) {
        // Rows with the same groupType share one sticky header.
        return items.get(position).groupType;
    }
}
