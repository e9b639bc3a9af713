/*
 * Adapter from the tag list's click interface to PictureMenuController.onTagClick; it passes the
 * tag view and item on unchanged, and the controller does all the handling of the device group's
 * tags.
 */
package renterix.me.vms.controller;

import renterix.me.vms.ui.tagview.TagItem;
import renterix.me.vms.ui.tagview.TagListView;
import renterix.me.vms.ui.tagview.TagView;

/** Hands a click on a tag of the picture menu's device group to the controller. */
final class DeviceTagClickListener implements TagListView.OnTagClickListener {
    private final PictureMenuController controller;

    DeviceTagClickListener(PictureMenuController controller) {
        this.controller = controller;
    }

    @Override
    public void onTagClick(TagView view, TagItem tag) {
        controller.onTagClick(view, tag);
    }
}
