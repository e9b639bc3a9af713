/*
 * A TextView that caps its height at TRIMMED_LINES lines or lifts the cap. The trimmed flag and
 * applyTrim keep the line limit in step with each other, and each setTrim call flips the flag and
 * applies the limit again.
 */
package renterix.me.vms.lib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A text view that shows its text trimmed to a few lines, or in full; setTrim switches between the
 * two. It starts trimmed.
 */
public class ExtensibleTextView extends TextView {
    public static final int TRIMMED_LINES = 3;
    private boolean trimmed = true;

    public ExtensibleTextView(Context context) {
        this(context, null);
    }

    public ExtensibleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The limit is applied during construction, so a new view already shows at most three
        // lines.
        applyTrim();
    }

    /** Switches between trimmed and full text. */
    public void setTrim() {
        trimmed = !trimmed;
        applyTrim();
    }

    public boolean isTrimmed() {
        return trimmed;
    }

    private void applyTrim() {
        // Integer.MAX_VALUE lifts the line cap entirely.
        setMaxLines(trimmed ? TRIMMED_LINES : Integer.MAX_VALUE);
    }
}
