/*
 * Immutable holder of a message type string and a value of any type, passed between pages without
 * any checks.
 */
package renterix.me.vms.event;

/** A message from one page to another: a type and its value. */
public class ControllerMessage {
    public final String type;
    public final Object value;

    public ControllerMessage(String type, Object value) {
        this.type = type;
        this.value = value;
    }
}
