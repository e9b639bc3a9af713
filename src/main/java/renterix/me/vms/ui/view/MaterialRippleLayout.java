/*
 * A FrameLayout subclass with no added behaviour, with the two constructors needed to create it in
 * code or inflate it from XML.
 */
package renterix.me.vms.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** A frame around a clickable menu row (its press feedback comes from the row's background). */
public class MaterialRippleLayout extends FrameLayout {
    public MaterialRippleLayout(Context context) {
        super(context);
    }

    public MaterialRippleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
