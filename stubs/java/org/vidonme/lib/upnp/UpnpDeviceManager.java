// Stand-in for the maker's UPnP library: the known UPnP media servers. The stand-in knows one device, whose
// id, name and ContentDirectory folder come from the settings ("upnp_device_id", "upnp_device_name",
// "upnp_folder"; defaults in res/values/files.xml; a relative folder is taken under external storage).
package org.vidonme.lib.upnp;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.preference.PreferenceManager;

import java.io.File;

import media.music.oq.R;

import org.teleal.cling.model.meta.Device;

import renterix.me.phone.VMSApp;

public final class UpnpDeviceManager {
    private static final UpnpDeviceManager INSTANCE = new UpnpDeviceManager();

    private UpnpDeviceManager() {
    }

    public static UpnpDeviceManager getInstance() {
        return INSTANCE;
    }

    /** The device with that id, or null when none is known. */
    public Device getDevice(String deviceId) {
        Context context = VMSApp.getInstance();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String id = prefs.getString("upnp_device_id", context.getString(R.string.upnp_device_id));
        if (deviceId == null || !deviceId.equals(id)) {
            return null;
        }
        String name = prefs.getString("upnp_device_name", context.getString(R.string.upnp_device_name));
        File folder = new File(prefs.getString("upnp_folder", context.getString(R.string.upnp_folder)));
        if (!folder.isAbsolute()) {
            folder = new File(Environment.getExternalStorageDirectory(), folder.getPath());
        }
        return new Device(id, name, folder);
    }
}
