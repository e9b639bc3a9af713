/*
 * Data holder for one tag. It has identity fields (id, uuid, name, type, group) and three flags.
 * TagListView's data methods set the three flags together, and TagView reads the name and the
 * selected flag when it is built.
 */
package renterix.me.vms.ui.tagview;

/**
 * One tag of a TagListView. checked is the tag's data state (selected as a filter value), selected
 * how its view shows, active whether it takes part in the current filter.
 */
public class TagItem {
    private int id;
    private int position;
    private String name;
    private String title;
    private String uuid;
    private int type;
    private int group;
    /**
     * checked is public and is also written through setChecked. setTagDataChange and
     * setTagOnlyDataChange always write checked, selected and active to the same value.
     */
    public boolean checked;
    /**
     * selected is copied into the TagView's own selected state only when that view is built.
     * Changing it later leaves the view as it was.
     */
    private boolean selected;
    private boolean active;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getGroup() {
        return group;
    }

    public void setGroup(int group) {
        this.group = group;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setActive(boolean active) {
        this.active = active;
    }
}
