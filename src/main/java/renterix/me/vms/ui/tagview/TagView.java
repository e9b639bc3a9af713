/*
 * A TextView bound to one TagItem for its whole life: it shows the item's name and copies the
 * item's selected flag once, when built.
 */
package renterix.me.vms.ui.tagview;

import android.content.Context;
import android.widget.TextView;

import media.music.oq.R;

/** The view of one tag: its name, shown selected or not. */
public class TagView extends TextView {
    private final TagItem item;

    public TagView(Context context, TagItem item) {
        super(context);
        this.item = item;
        // 10 dp across and half of that down, in pixels: density 2 gives 20 and 10, while density
        // 1.5 gives 15 and 7 because the halving is integer division.
        int pad = (int) (10 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad / 2, pad, pad / 2);
        setBackgroundResource(R.drawable.tag_bg);
        setText(item.getName());
        setSelected(item.isSelected());
    }

    public TagItem getItem() {
        return item;
    }
}
