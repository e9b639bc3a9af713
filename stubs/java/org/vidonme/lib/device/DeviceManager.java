// Stand-in for the play-to device SDK's device discovery (which can't be had): plain stand-in.
// It keeps the devices that the device side adds (addDevice) and whether it was told to stop.
package org.vidonme.lib.device;

import java.util.ArrayList;
import java.util.List;

public class DeviceManager {
    private static final DeviceManager instance = new DeviceManager();

    private final List<String> devices = new ArrayList<String>();
    private boolean stopped;

    public static DeviceManager getInstance() {
        return instance;
    }

    /** The names of the play-to devices found so far. */
    public List<String> getDevices() {
        return new ArrayList<String>(devices);
    }

    public void addDevice(String name) {
        if (!devices.contains(name)) {
            devices.add(name);
        }
        stopped = false;
    }

    /** Stops the local device (discovery and renderer) before a remote session starts. */
    public void stop() {
        stopped = true;
    }

    public boolean isStopped() {
        return stopped;
    }
}
