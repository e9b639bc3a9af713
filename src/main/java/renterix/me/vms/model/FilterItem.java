/*
 * A mutable record for one filter entry. Its three int fields type, groupType and groupId are set
 * together by the three-argument constructor and by setGroupId, and the no-argument constructor
 * leaves all three at 0.
 */
package renterix.me.vms.model;

/**
 * One value of a filter group (a genre, a year, a place, a device...). groupType is the adapter
 * group (sticky header id) the item is shown under; type is the group it filters; groupId is the
 * group index of the library filter menu.
 */
public class FilterItem {
    public int id;
    public String name;
    public String title;
    public String uuid;
    public String model;
    public boolean checked;
    public int type;
    public int groupType;
    private int groupId;

    public FilterItem() {
    }

    /**
     * title starts out equal to name. groupType takes the header id, while type and groupId take
     * the group index, and the two may differ.
     */
    public FilterItem(String name, int headerId, int groupIndex) {
        this.name = name;
        this.title = name;
        this.groupType = headerId;
        this.type = groupIndex;
        this.groupId = groupIndex;
    }

    public String getName() {
        return name;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        // Sets groupId, groupType and type to the same value, so after this call the item's header
        // and its filtered group match.
        this.groupId = groupId;
        this.groupType = groupId;
        this.type = groupId;
    }
}
