/*
 * Forwards AbsListView scroll events to a BaseGridPage. An idle state triggers onScrollFinished,
 * every scroll reports the view and the first visible position, and reaching the last item
 * triggers loadData.
 */
package renterix.me.vms.controller;

import android.widget.AbsListView;

/**
 * Asks its page for the next page when the grid reaches its end while there is more and nothing is
 * loading, and passes the scroll on to the page's hooks.
 */
final class GridScrollListener implements AbsListView.OnScrollListener {
    final BaseGridPage page;

    GridScrollListener(BaseGridPage page) {
        this.page = page;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE) {
            page.onScrollFinished();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
        page.onScroll(view);
        page.onPositionChanged(firstVisibleItem);
        // totalItemCount > 0 keeps an empty grid from asking for data. The hasMore and isLoading
        // checks stop repeated requests while onScroll fires many times at the end. For example,
        // first item 10 plus 8 visible reaches a total of 18, so a load starts.
        if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount
                && page.hasMore && !page.isLoading) {
            page.loadData();
        }
    }
}
