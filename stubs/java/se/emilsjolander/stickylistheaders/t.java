// Replacement for the sticky-list-headers library (its served AAR has another API and its own
// resources): the header click listener, under the shrunk name the app calls.
package se.emilsjolander.stickylistheaders;

import android.view.View;

public interface t {
    /** A section header was clicked. */
    void a(View header, long headerId);
}
