// Stand-in for the UPnP stack (Cling, under its shrunk names): a service of a device.
package org.teleal.cling.c.d;

import org.teleal.cling.c.h.ac;

public class p {
    private final d device;
    private final ac type;

    public p(d device, ac type) {
        this.device = device;
        this.type = type;
    }

    public d getDevice() {
        return device;
    }

    public ac getServiceType() {
        return type;
    }
}
