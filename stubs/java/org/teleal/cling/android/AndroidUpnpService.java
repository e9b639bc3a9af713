// Stand-in for the UPnP stack (Cling): AndroidUpnpService, the bound service's binder
// through which control-point actions are executed.
package org.teleal.cling.android;

public interface AndroidUpnpService {
    /** Runs an action (e.g. a ContentDirectory browse) on the service's own thread. */
    void execute(Runnable action);
}
