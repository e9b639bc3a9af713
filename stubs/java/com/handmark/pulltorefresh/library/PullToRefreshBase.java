// Stand-in for the pull-to-refresh library: the type and its refresh listener only.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
    /**
     * The library class also has AttributeSet and Mode constructors; this stub has only this one.
     */
    public PullToRefreshBase(Context context) {
        super(context);
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }
}
