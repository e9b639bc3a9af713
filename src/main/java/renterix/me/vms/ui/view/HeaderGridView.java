/*
 * A GridView subclass that adds no behaviour; its two constructors let it be built in code or
 * inflated from XML.
 */
package renterix.me.vms.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * The grid of the paged pages (the view type the pull-to-refresh pages refresh).
 */
public class HeaderGridView extends GridView {
    public HeaderGridView(Context context) {
        super(context);
    }

    public HeaderGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
