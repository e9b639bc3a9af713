// Stand-in for the UPnP stack (Cling, under its shrunk names): a service type, e.g. "ContentDirectory".
package org.teleal.cling.c.h;

public class ac {
    private final String type;

    public ac(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ac && type.equals(((ac) o).type);
    }

    @Override
    public int hashCode() {
        return type.hashCode();
    }
}
