/*
 * A PopupWindow whose content is inflated from popup_download_added and sized to wrap it. Showing,
 * placing and dismissing it are left to the caller through PopupWindow's methods.
 */
package renterix.me.vms.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import media.music.oq.R;

/** The short "added to downloads" popup of the detail pages. */
public class LoadingPopup extends PopupWindow {
    public LoadingPopup(Context context) {
        super(LayoutInflater.from(context).inflate(R.layout.popup_download_added, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
