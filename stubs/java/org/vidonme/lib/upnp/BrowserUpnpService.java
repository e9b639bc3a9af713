// Stand-in for the maker's UPnP library: the UPnP service that the browser binds to; its binder runs
// control-point actions on one background thread.
package org.vidonme.lib.upnp;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.teleal.cling.android.AndroidUpnpService;

public class BrowserUpnpService extends Service {
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    private final IBinder binder = new LocalBinder();

    class LocalBinder extends Binder implements AndroidUpnpService {
        @Override
        public void execute(Runnable action) {
            executor.execute(action);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        executor.shutdownNow();
        super.onDestroy();
    }
}
