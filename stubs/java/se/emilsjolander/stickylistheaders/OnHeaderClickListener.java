// Replacement for the sticky-list-headers library (its served AAR has another API and its own
// resources): the header click listener.
package se.emilsjolander.stickylistheaders;

import android.view.View;

public interface OnHeaderClickListener {
    /** A section header was clicked. */
    void onHeaderClick(View header, long headerId);
}
