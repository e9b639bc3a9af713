// Stand-in for the UPnP stack (Cling): a media-server device. The stand-in device's
// ContentDirectory serves a local folder.
package org.teleal.cling.model.meta;

import java.io.File;

import org.teleal.cling.model.types.UDAServiceType;

public class Device {
    private final String id;
    private final String name;
    private final File folder;
    private final Service contentDirectory;

    public Device(String id, String name, File folder) {
        this.id = id;
        this.name = name;
        this.folder = folder;
        this.contentDirectory = new Service(this, new UDAServiceType("ContentDirectory"));
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public File getFolder() {
        return folder;
    }

    /** The device's service of that type, or null. */
    public Service findService(UDAServiceType type) {
        return contentDirectory.getServiceType().equals(type) ? contentDirectory : null;
    }
}
