/*
 * A ScrollView subclass whose constructors pass straight to ScrollView and add nothing else.
 */
package renterix.me.vms.ui.tagview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/** The scroll view that holds a menu's filter groups and their tag lists. */
public class StickyScrollView extends ScrollView {
    public StickyScrollView(Context context) {
        super(context);
    }

    /**
     * This constructor is the one layout inflation uses for views declared in XML.
     */
    public StickyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
