// Stand-in for the UPnP stack (Cling): a service of a device.
package org.teleal.cling.model.meta;

import org.teleal.cling.model.types.UDAServiceType;

public class Service {
    private final Device device;
    private final UDAServiceType type;

    public Service(Device device, UDAServiceType type) {
        this.device = device;
        this.type = type;
    }

    public Device getDevice() {
        return device;
    }

    public UDAServiceType getServiceType() {
        return type;
    }
}
