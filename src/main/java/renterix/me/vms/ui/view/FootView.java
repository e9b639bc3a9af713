/*
 * A horizontal, centred row made of a small progress spinner followed by the load-more text, built
 * in code without a layout file.
 */
package renterix.me.vms.ui.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import media.music.oq.R;

/** The list footer shown while more pages are left to load. */
public class FootView extends LinearLayout {
	public FootView(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);
		// 12 dp in pixels, for example 36 at density 3. The same amount is used as the gap to the
		// left of the text.
		int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
		setPadding(pad, pad, pad, pad);
		addView(new ProgressBar(context, null, android.R.attr.progressBarStyleSmall));
		TextView text = new TextView(context);
		text.setText(R.string.file_load_more);
		text.setPadding(pad, 0, 0, 0);
		addView(text);
	}
}
