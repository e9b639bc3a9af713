// Stand-in for the UPnP stack (Cling, under its shrunk names): a media-server device. The stand-in device's
// ContentDirectory serves a local folder.
package org.teleal.cling.c.d;

import java.io.File;

import org.teleal.cling.c.h.ac;

public class d {
    private final String id;
    private final String name;
    private final File folder;
    private final p contentDirectory;

    public d(String id, String name, File folder) {
        this.id = id;
        this.name = name;
        this.folder = folder;
        this.contentDirectory = new p(this, new ac("ContentDirectory"));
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

    /** findService: the device's service of that type, or null. */
    public p a(ac type) {
        return contentDirectory.getServiceType().equals(type) ? contentDirectory : null;
    }
}
