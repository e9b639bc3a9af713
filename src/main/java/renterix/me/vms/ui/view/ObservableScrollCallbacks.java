/*
 * A one-method callback that ObservableScrollView calls with its new vertical scroll offset.
 */
package renterix.me.vms.ui.view;

/** Hears the scroll position of an ObservableScrollView. */
public interface ObservableScrollCallbacks {
    void onScrollChanged(int scrollY);
}
