/*
 * Forwards tag clicks from the time group's TagListView to PictureMenuController.onTagClick
 * unchanged. It passes both the clicked view and its TagItem, so the controller alone decides what
 * the click does.
 */
package renterix.me.vms.controller;

import renterix.me.vms.ui.tagview.TagItem;
import renterix.me.vms.ui.tagview.TagListView;
import renterix.me.vms.ui.tagview.TagView;

/** Hands a click on a tag of the picture menu's time group to the controller. */
final class TimeTagClickListener implements TagListView.OnTagClickListener {
    private final PictureMenuController controller;

    TimeTagClickListener(PictureMenuController controller) {
        this.controller = controller;
    }

    @Override
    public void onTagClick(TagView view, TagItem tag) {
        controller.onTagClick(view, tag);
    }
}
