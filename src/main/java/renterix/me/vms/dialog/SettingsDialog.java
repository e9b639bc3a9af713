/*
 * Shows a one-shot AlertDialog listing device names. The url given to show is kept in a field and
 * passed back with the picked name, so each show call replaces the previous url. showDevices can
 * also be called directly with another list, and then reuses the last url.
 */
package renterix.me.vms.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.List;

import media.music.oq.R;
import org.vidonme.lib.device.DeviceManager;

/** Lists the play-to devices; picking one tells the listener. */
public class SettingsDialog {
    private final Context context;
    private SettingsListener listener;
    private String url;

    public SettingsDialog(Context context) {
        this.context = context;
    }

    public void setListener(SettingsListener listener) {
        this.listener = listener;
    }

    /** Lists the devices that DeviceManager knows now, for playing url on the one picked. */
    public void show(String url) {
        this.url = url;
        // The device list is read at this moment; devices that DeviceManager learns of later are
        // not added to a dialog already showing.
        showDevices(DeviceManager.getInstance().getDevices());
    }

    public void showDevices(final List<String> devices) {
        new AlertDialog.Builder(context).setTitle(R.string.playto_devices_title)
                .setItems(devices.toArray(new String[0]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            // which is the row's position, and it indexes devices directly because
                            // the item array is built from that list in the same order.
                            listener.onDeviceSelected(devices.get(which), url);
                        }
                    }
                }).show();
    }
}
