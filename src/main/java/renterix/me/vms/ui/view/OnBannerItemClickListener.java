/*
 * A callback interface for a banner tap, given the tapped view.
 */
package renterix.me.vms.ui.view;

import android.view.View;

/** Told of a tap on the banner, with the banner's view. */
public interface OnBannerItemClickListener {
    void onClick(View v);
}
