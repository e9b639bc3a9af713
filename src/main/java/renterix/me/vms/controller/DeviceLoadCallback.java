/*
 * Callback that hands its loaded filter items to TimeLoadCallback.showGroup as group 2, together
 * with the controller's deviceUuidFilters and true; a null result is passed on as it is.
 */
package renterix.me.vms.controller;

import java.util.List;

import renterix.me.vms.lib.loader.task.FileListCallback;
import renterix.me.vms.model.FilterItem;

/** Shows the loaded backup devices (name and uuid) as the picture menu's device group. */
final class DeviceLoadCallback extends FileListCallback<List<FilterItem>> {
    private final PictureMenuController controller;

    DeviceLoadCallback(PictureMenuController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        TimeLoadCallback.showGroup(controller, 2, result, controller.deviceUuidFilters, true);
    }
}
