/*
 * Calls dismissPopup on the MovieDetailPage it was built with and holds no other state.
 */
package renterix.me.vms.controller;

/** Closes the "added to downloads" popup (posted 2 s after it shows). */
final class HideToastRunnable implements Runnable {
    final MovieDetailPage owner;

    HideToastRunnable(MovieDetailPage owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.dismissPopup();
    }
}
