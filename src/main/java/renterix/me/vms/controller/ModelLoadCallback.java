/*
 * Turns a loaded list of camera model names into filter items through TimeLoadCallback's helpers
 * and shows them as group 3 of the picture menu, with the controller's modelFilters.
 */
package renterix.me.vms.controller;

import java.util.List;

import renterix.me.vms.lib.loader.task.FileListCallback;
import renterix.me.vms.model.FilterItem;

/** Shows the loaded camera models as the picture menu's camera model group. */
final class ModelLoadCallback extends FileListCallback<List<String>> {
    private final PictureMenuController controller;

    ModelLoadCallback(PictureMenuController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        List<FilterItem> items = TimeLoadCallback.toItems(result);
        for (FilterItem item : items) {
            // Each item's model field is set to its display name.
            item.model = item.name;
        }
        TimeLoadCallback.showGroup(controller, 3, items, controller.modelFilters, false);
    }
}
