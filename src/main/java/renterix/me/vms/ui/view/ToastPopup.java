/*
 * Wraps a Context to show text as a short Android Toast; each call to show makes a new toast.
 */
package renterix.me.vms.ui.view;

import android.content.Context;
import android.widget.Toast;

/** A short message over the page. */
public class ToastPopup {
    private final Context context;

    public ToastPopup(Context context) {
        this.context = context;
    }

    public void show(String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
