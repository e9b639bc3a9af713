/*
 * A frame for the grid header's banner that forwards clicks on the whole frame to its
 * OnBannerItemClickListener. It stores the image options it is given. startAutoScroll and
 * stopAutoScroll only set a flag, and this class does no scrolling itself.
 */
package renterix.me.vms.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * The grid header's banner: keeps the image options, passes taps to its listener and knows
 * whether it is auto scrolling.
 */
public class BannerView extends FrameLayout implements View.OnClickListener {
    private DisplayImageOptions options;
    private OnBannerItemClickListener listener;
    private boolean scrolling;

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The view is its own click listener. Setting another click listener from outside replaces
        // this one and stops the forwarding.
        setOnClickListener(this);
    }

    public void setDisplayImageOptions(DisplayImageOptions options) {
        this.options = options;
    }

    public void setOnPagerItemClickListener(OnBannerItemClickListener listener) {
        this.listener = listener;
    }

    public void startAutoScroll() {
        scrolling = true;
    }

    public void stopAutoScroll() {
        scrolling = false;
    }

    @Override
    public void onClick(View v) {
        // Without a listener the tap is ignored; with one, the listener gets this banner view.
        if (listener != null) {
            listener.onClick(this);
        }
    }
}
