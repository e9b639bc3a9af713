/*
 * Builds in code a vertical column of a header row, a one-pixel divider and a grid. It reads the
 * title string resource and the column count from the android: attributes of its XML tag. The
 * column count is fixed at construction and shared by the grid and setMoreStatus, which shows the
 * more button only when the item total overflows one row. The other methods pass listeners and the
 * adapter straight through to the inner grid or the more button.
 */
package renterix.me.vms.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import media.music.oq.R;

/**
 * A titled grid for the detail pages: a title with a "more" button on the right, a divider, and a
 * grid that takes its full height (it sits in a scroll view). The title is the view's android:text
 * and the column count its android:numColumns (4 when not given).
 */
public class GridViewWithTitle extends LinearLayout {
    /**
     * Namespace for reading the standard android: attributes off the tag, since the view declares
     * no attributes of its own.
     */
    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    public final TextView titleView;
    public final TextView moreView;
    public final View dividerView;
    private final GridView gridView;
    private final int columnCount;

    public GridViewWithTitle(Context context) {
        this(context, null);
    }

    public GridViewWithTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Only a resource reference is taken; a literal string in android:text yields 0, and the
        // title then stays empty.
        int titleRes = attrs == null ? 0 : attrs.getAttributeResourceValue(ANDROID_NS, "text", 0);
        // Read once here; changing the grid's columns later through getGridView does not update
        // this value, which setMoreStatus uses.
        columnCount = attrs == null ? 4 : attrs.getAttributeIntValue(ANDROID_NS, "numColumns", 4);

        LinearLayout header = new LinearLayout(context);
        header.setOrientation(HORIZONTAL);
        header.setGravity(Gravity.CENTER_VERTICAL);
        titleView = new TextView(context);
        if (titleRes != 0) {
            titleView.setText(titleRes);
        }
        // Width 0 with weight 1 lets the title take all the space the more button leaves, which
        // pushes the button to the right edge.
        header.addView(titleView, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        moreView = new TextView(context);
        // A fixed id, so the more button can be found by R.id.grid_more.
        moreView.setId(R.id.grid_more);
        moreView.setText(R.string.more);
        // Hidden until setMoreStatus reports more items than one row holds.
        moreView.setVisibility(GONE);
        header.addView(moreView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(header, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        dividerView = new View(context);
        addView(dividerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        // The nested subclass is what makes the grid take its full height instead of scrolling on
        // its own.
        gridView = new FullHeightGridView(context);
        gridView.setNumColumns(columnCount);
        addView(gridView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /** The number of columns the grid shows. */
    public int getColumnCount() {
        return columnCount;
    }

    /** Shows the "more" button when there are more items than one row holds. */
    public void setMoreStatus(int total) {
        // With 4 columns, a total of 5 shows the button, and 4 or fewer hides it.
        moreView.setVisibility(total > columnCount ? VISIBLE : GONE);
    }

    public void setMoreButtonEnabled(boolean enabled) {
        moreView.setEnabled(enabled);
    }

    public void setButtonClickListener(View.OnClickListener listener) {
        moreView.setOnClickListener(listener);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        gridView.setOnItemClickListener(listener);
    }

    public void setAdapter(ListAdapter adapter) {
        gridView.setAdapter(adapter);
    }

    public ListAdapter getAdapter() {
        return gridView.getAdapter();
    }

    public GridView getGridView() {
        return gridView;
    }

    /** A grid measured to hold all its rows. */
    static final class FullHeightGridView extends GridView {
        FullHeightGridView(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Measuring with AT_MOST and a huge height lets GridView lay out every row instead of
            // one screenful, so the whole grid can sit inside a scroll view. The shift by 2 keeps
            // the size clear of the two high bits MeasureSpec uses for the mode.
            super.onMeasure(widthMeasureSpec,
                    MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
        }
    }
}
