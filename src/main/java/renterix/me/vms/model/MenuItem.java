/*
 * A FilterItem built from a name alone, with that name also used as its title.
 */
package renterix.me.vms.model;

/** A filter menu entry known by its name only, such as a group's "all" entry. */
public class MenuItem extends FilterItem {
    public MenuItem(String name) {
        // Its int fields stay at 0, so it sits in group 0 until they are set.
        this.name = name;
        this.title = name;
    }
}
