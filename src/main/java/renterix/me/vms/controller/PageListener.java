/*
 * A single-method interface: implementers handle each ControllerMessage in onMessage.
 */
package renterix.me.vms.controller;

import renterix.me.vms.event.ControllerMessage;

/** A page that takes messages from the other pages. */
public interface PageListener {
    void onMessage(ControllerMessage message);
}
