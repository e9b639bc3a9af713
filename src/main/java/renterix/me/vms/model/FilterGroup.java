/*
 * A plain holder for one menu filter group. It has public name, title, key and value fields with
 * getters and setters, and a list of FilterItem entries that can be added to and emptied.
 */
package renterix.me.vms.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A filter group of a menu (genre, year, place...). key is the preference key of the library
 * filter menu, or the group's selected keys (device uuids) in the picture menu; value is the
 * group's selected value(s).
 */
public class FilterGroup {
    public String name;
    public String title;
    public String key;
    public String value;
    /**
     * This list is filled only through addItem and emptied only through clearItems.
     */
    private final List<FilterItem> items = new ArrayList<FilterItem>();

    public FilterGroup() {
    }

    public FilterGroup(String name) {
        this.name = name;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    /** The title shown in the group's header: the title if set, else the name. */
    public String getTitle() {
        // Falls back to name when no title was set, so a group built with only a name still gets a
        // header. If both are null, the result is null.
        return title != null ? title : name;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void addItem(FilterItem item) {
        items.add(item);
    }

    public void clearItems() {
        items.clear();
    }
}
