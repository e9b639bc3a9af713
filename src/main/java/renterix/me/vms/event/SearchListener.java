/*
 * Single-method callback that puts a query arriving from outside the keyboard, such as voice, into
 * the search field.
 */
package renterix.me.vms.event;

/** Search input: a query that came from elsewhere than the keyboard (voice) fills the field. */
public interface SearchListener {
    void setQuery(String keyword);
}
