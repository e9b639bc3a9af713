/*
 * Immutable holder of an event type string and a value of any type; getAction is only another name
 * for type.
 */
package renterix.me.vms.event;

/** An app-wide event: a type such as "refresh.playto.status" and its value. */
public class AppEvent {
    public final String type;
    /**
     * Nothing is checked here, so value may be null.
     */
    public final Object value;

    public AppEvent(String type, Object value) {
        this.type = type;
        this.value = value;
    }

    /** The event's type, e.g. "refresh.no.wifi.network". */
    public String getAction() {
        return type;
    }
}
