/*
 * Compares by the chosen key with the name as tie-breaker, then flips the sign for descending
 * order. The setters change the comparator's mode, so set them before sorting.
 */
package renterix.me.vms.lib.util;

import java.util.Comparator;

import renterix.me.vms.lib.entity.FileItem;

/** Orders file items by name (case-insensitive), size or date, ascending or descending. */
public class FileComparator implements Comparator<FileItem> {
	public static final int SORT_NAME = 0;
	public static final int SORT_SIZE = 1;
	public static final int SORT_DATE = 2;
	public static final int ORDER_ASC = 0;
	public static final int ORDER_DESC = 1;

	private int sortType = SORT_NAME;
	private int order = ORDER_ASC;

	public void setSortType(int sortType) {
		this.sortType = sortType;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	@Override
	public int compare(FileItem a, FileItem b) {
		int c;
		if (sortType == SORT_SIZE) {
			c = Long.compare(a.getSize(), b.getSize());
		} else if (sortType == SORT_DATE) {
			c = Long.compare(a.getDate(), b.getDate());
		} else {
			c = 0;
		}
		if (c == 0) {
			// The name breaks ties in size or date and is the only key for any other sortType
			// value. String.valueOf turns a null name into "null", so the comparison never throws.
			c = String.valueOf(a.getName()).compareToIgnoreCase(String.valueOf(b.getName()));
		}
		return order == ORDER_DESC ? -c : c;
	}
}
