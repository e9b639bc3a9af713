/*
 * Passes the TagListView callback to PictureMenuController.onTagClick with the view and tag
 * unchanged. The place group uses an identical listener, so both groups share the controller's
 * handling.
 */
package renterix.me.vms.controller;

import renterix.me.vms.ui.tagview.TagItem;
import renterix.me.vms.ui.tagview.TagListView;
import renterix.me.vms.ui.tagview.TagView;

/** Hands a click on a tag of the picture menu's model group to the controller. */
final class ModelTagClickListener implements TagListView.OnTagClickListener {
    private final PictureMenuController controller;

    ModelTagClickListener(PictureMenuController controller) {
        this.controller = controller;
    }

    @Override
    public void onTagClick(TagView view, TagItem tag) {
        controller.onTagClick(view, tag);
    }
}
