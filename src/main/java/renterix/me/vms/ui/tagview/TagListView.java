/*
 * A wrapping row layout of TagView children, built from a list of TagItem, that forwards clicks
 * and changes flags by tag name. setTags replaces all children, and a click reaches the listener
 * with the clicked view and its item. onMeasure and onLayout place children left to right at their
 * natural size and start a new row when the next child would not fit. The by-name methods walk the
 * current children and match on TagItem.getName: the view methods change only views, the data
 * methods only items.
 */
package renterix.me.vms.ui.tagview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Shows tags in rows that wrap, reports tag clicks, and changes the selected state of tag views
 * and the checked state of their items by tag name.
 */
public class TagListView extends ViewGroup {

    /** Tag clicks; implement the form you need. */
    public interface OnTagClickListener {
        default void onTagClick(TagItem tag) {
        }

        /**
         * TagListView calls this two-argument form, which by default falls through to the
         * one-argument form. Overriding either one works; overriding neither ignores clicks.
         */
        default void onTagClick(TagView view, TagItem tag) {
            onTagClick(tag);
        }
    }

    private OnTagClickListener listener;

    public TagListView(Context context) {
        super(context);
    }

    public TagListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.listener = listener;
    }

    public void setTags(List<TagItem> tags) {
        // Old children are removed first, so no tag from an earlier call stays. The new views
        // follow the list order.
        removeAllViews();
        for (TagItem tag : tags) {
            final TagView view = new TagView(getContext(), tag);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // The item is read from the view at click time. Without a listener a click
                        // does nothing.
                        listener.onTagClick(view, view.getItem());
                    }
                }
            });
            addView(view);
        }
    }

    /** The named tag's view gets selected, every other tag's view the opposite. */
    public void setTagViewOnlySelected(String name, boolean selected) {
        for (int i = 0; i < getChildCount(); i++) {
            TagView view = (TagView) getChildAt(i);
            // Example with tags A, B, C: name B with selected true selects only B, while selected
            // false selects A and C and clears B. name must not be null, since equals is called on
            // it.
            view.setSelected(name.equals(view.getItem().getName()) == selected);
        }
    }

    /** Only the named tag's view gets selected. */
    public void setTagViewSelected(String name, boolean selected) {
        for (int i = 0; i < getChildCount(); i++) {
            TagView view = (TagView) getChildAt(i);
            // Views with other names keep whatever selected state they had.
            if (name.equals(view.getItem().getName())) {
                view.setSelected(selected);
            }
        }
    }

    /** The named tag's item gets checked, every other tag's item the opposite. */
    public void setTagDataChange(String name, boolean checked) {
        for (int i = 0; i < getChildCount(); i++) {
            TagItem item = ((TagView) getChildAt(i)).getItem();
            // match follows the same rule as in setTagViewOnlySelected and is written to checked,
            // selected and active alike. Only the items change; each TagView keeps its own
            // selected state.
            boolean match = name.equals(item.getName()) == checked;
            item.setChecked(match);
            item.setSelected(match);
            item.setActive(match);
        }
    }

    /** Only the named tag's item gets checked. */
    public void setTagOnlyDataChange(String name, boolean checked) {
        for (int i = 0; i < getChildCount(); i++) {
            TagItem item = ((TagView) getChildAt(i)).getItem();
            // Items with other names are left unchanged.
            if (name.equals(item.getName())) {
                item.setChecked(checked);
                item.setSelected(checked);
                item.setActive(checked);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec);
        // With an UNSPECIFIED width there is no limit, so every tag stays on one row and the width
        // is the sum of the tag widths.
        boolean unbounded = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED;
        int x = 0, y = 0, rowHeight = 0, width = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Each tag is measured at its natural size, without regard to this view's width, so a
            // tag is never shrunk.
            child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            // x > 0 puts a tag wider than the whole row on a row of its own instead of leaving an
            // empty row. Example: with a width of 300 and tags 120 wide and 40 high, the third tag
            // wraps, giving a width of 240 and a height of 80.
            if (!unbounded && x > 0 && x + child.getMeasuredWidth() > maxWidth) {
                x = 0;
                y += rowHeight;
                rowHeight = 0;
            }
            x += child.getMeasuredWidth();
            width = Math.max(width, x);
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        // resolveSize fits the content size to the constraint the parent gave.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(y + rowHeight, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Wrapping here uses the width actually given, with the same x > 0 rule as onMeasure. Rows
        // are top-aligned and padding is not applied.
        int maxWidth = r - l;
        int x = 0, y = 0, rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (x > 0 && x + child.getMeasuredWidth() > maxWidth) {
                x = 0;
                y += rowHeight;
                rowHeight = 0;
            }
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            x += child.getMeasuredWidth();
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
    }
}
