// Stand-in for the play-to device SDK (which can't be had): plain stand-in, see PlayToManager.
package org.vidonme.lib.playto;

/** Told when the device's connection state changes (connected or not). */
public interface DeviceListener {
    void onConnectionChanged();
}
