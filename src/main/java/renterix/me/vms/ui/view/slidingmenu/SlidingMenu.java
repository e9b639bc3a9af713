/*
 * Keeps at most one menu child in this FrameLayout and switches it between GONE and VISIBLE. The
 * menu's visibility is the only state: isMenuShowing reads it, and toggle and touch interception
 * act on it. setMenu must be called first, because the show, hide and toggle methods do nothing
 * while there is no menu.
 */
package renterix.me.vms.ui.view.slidingmenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A plain sliding menu: a FrameLayout that holds one menu view above its content, leaving a strip
 * of the content uncovered on the right, and shows or hides it. A tap on the uncovered strip hides
 * the menu.
 */
public class SlidingMenu extends FrameLayout {
    private View menu;

    public SlidingMenu(Context context) {
        super(context);
    }

    public SlidingMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Replaces the menu view; the new menu starts hidden. */
    public void setMenu(View view) {
        // Removing the old menu first keeps a single menu child; passing null only removes it.
        if (menu != null) {
            removeView(menu);
        }
        menu = view;
        if (view != null) {
            // Every new menu starts hidden, so isMenuShowing is false right after setMenu.
            view.setVisibility(View.GONE);
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            // A 64 dp right margin, for example 192 px at density 3.0, leaves the strip of content
            // that the user taps to close the menu.
            params.rightMargin = (int) (64 * getResources().getDisplayMetrics().density);
            addView(view, params);
        }
    }

    public View getMenu() {
        return menu;
    }

    public boolean isMenuShowing() {
        return menu != null && menu.getVisibility() == View.VISIBLE;
    }

    public void showMenu() {
        if (menu != null) {
            menu.setVisibility(View.VISIBLE);
            // Children added after the menu would draw over it, so it is moved to the top of the
            // stack each time it is shown.
            menu.bringToFront();
        }
    }

    public void showContent() {
        if (menu != null) {
            menu.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Only a press that starts right of the menu's right edge, inside the uncovered strip,
        // closes the menu. Returning true takes that gesture from the content, so the tap does not
        // also reach it.
        if (isMenuShowing() && ev.getActionMasked() == MotionEvent.ACTION_DOWN && ev.getX() > menu.getRight()) {
            showContent();
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    public void toggle() {
        if (isMenuShowing()) {
            showContent();
        } else {
            showMenu();
        }
    }
}
