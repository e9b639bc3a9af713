/*
 * A GridView subclass with a public stickyHeaders flag and the three standard constructors. The
 * class itself adds no drawing or scrolling behaviour; the flag is a plain field for other code to
 * set and read.
 */
package renterix.me.vms.ui.view.gridviewwithheader;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * The grid of search results; its adapter heads each library's section. stickyHeaders tells
 * whether a section header stays pinned at the top while the grid scrolls (false: the headers
 * scroll with their section).
 */
public class StickyGridHeadersGridView extends GridView {
    /**
     * Defaults to true. It is a plain public field, so changing it triggers no relayout or redraw.
     */
    public boolean stickyHeaders = true;

    public StickyGridHeadersGridView(Context context) {
        super(context);
    }

    public StickyGridHeadersGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StickyGridHeadersGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
