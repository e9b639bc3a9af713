/*
 * Turns the loaded month strings into FilterItems and hands them to showGroup as group type 0.
 * showGroup is static and takes the group type and a uuid switch, so it is not tied to the time
 * group. It numbers the items, marks the checked ones from the given selection list, and pushes
 * the same list to both the adapter and the tag view.
 */
package renterix.me.vms.controller;

import java.util.ArrayList;
import java.util.List;

import renterix.me.vms.lib.loader.task.FileListCallback;
import renterix.me.vms.model.FilterItem;

/** Shows the loaded months as the picture menu's time group. */
final class TimeLoadCallback extends FileListCallback<List<String>> {
    private final PictureMenuController controller;

    TimeLoadCallback(PictureMenuController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        showGroup(controller, 0, toItems(result), controller.timeFilters, false);
    }

    static List<FilterItem> toItems(List<String> values) {
        List<FilterItem> items = new ArrayList<FilterItem>();
        // Each string becomes both name and title, so the name-based selection check matches the
        // month text itself.
        for (String value : values) {
            FilterItem item = new FilterItem();
            item.name = value;
            item.title = value;
            items.add(item);
        }
        return items;
    }

    /**
     * The group becomes its "all" item followed by the loaded values, in the list and as tags; an
     * item is checked when the group's selection holds its name (its uuid for devices).
     */
    static void showGroup(PictureMenuController c, int type, List<FilterItem> values, List<String> selection,
            boolean byUuid) {
        List<FilterItem> items = new ArrayList<FilterItem>();
        FilterItem all = new FilterItem();
        all.name = c.allLabel;
        all.title = c.allLabel;
        all.uuid = c.allLabel;
        // values is changed in place: the "all" item is inserted at index 0, so the caller's list
        // grows by one.
        values.add(0, all);
        for (int i = 0; i < values.size(); i++) {
            FilterItem item = values.get(i);
            // Ids follow the final order, so "all" is always 0. With months [a, b] the ids are
            // all=0, a=1, b=2.
            item.id = i;
            item.type = type;
            item.groupType = type;
            // The "all" item carries allLabel as name and uuid, so it is checked under either key
            // whenever the selection holds allLabel.
            item.checked = selection.contains(byUuid ? item.uuid : item.name);
            items.add(item);
        }
        c.adapter.setGroupItems(items, type);
        c.setTagItems(type, items);
    }
}
