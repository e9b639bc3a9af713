/*
 * Turns the loaded place names into filter items with TimeLoadCallback.toItems and shows them as
 * group 1 with the controller's locationFilters. Unlike the model group, the items get no model
 * field.
 */
package renterix.me.vms.controller;

import java.util.List;

import renterix.me.vms.lib.loader.task.FileListCallback;

/** Shows the loaded places as the picture menu's place group. */
final class PlaceLoadCallback extends FileListCallback<List<String>> {
    private final PictureMenuController controller;

    PlaceLoadCallback(PictureMenuController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        TimeLoadCallback.showGroup(controller, 1, TimeLoadCallback.toItems(result), controller.locationFilters,
                false);
    }
}
