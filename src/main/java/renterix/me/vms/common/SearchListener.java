/*
 * Single-method callback; listeners registered with VMSApp get every event, on the thread that
 * calls sendEvent.
 */
package renterix.me.vms.common;

import renterix.me.vms.event.AppEvent;

/** Receives the app's events (VMSApp.sendEvent). */
public interface SearchListener {
    void onEvent(AppEvent event);
}
