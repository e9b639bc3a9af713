/*
 * Holds no state of its own. Every getter rebuilds a ServerInfo from the default
 * SharedPreferences, falling back to resource defaults. Both getCurrentServer and setServer push
 * the host and port into UrlHelper. So even cheap-looking getters such as getHost and getPort read
 * the preferences and reset UrlHelper each time, and isConnected does this twice.
 */
package renterix.me.vms.lib.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import jsonrpc.api.util.UrlHelper;

import media.music.oq.R;

import renterix.me.common.model.ServerInfo;
import renterix.me.phone.VMSApp;

/**
 * The current media server, as the app's settings name it (defaults in res/values).
 */
public final class ServerSession {
    private static final ServerSession INSTANCE = new ServerSession();

    private ServerSession() {
    }

    public static ServerSession getInstance() {
        return INSTANCE;
    }

    private static Context context() {
        // Uses the application instance as the Context, so callers never pass one in.
        return VMSApp.getInstance();
    }

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(context());
    }

    /** Points the session at another media server and keeps it in the settings. */
    public void setServer(String host, int port) {
        // apply writes to disk in the background, but the in-memory preferences change at once. A
        // getCurrentServer call right afterwards therefore sees the new host and port.
        prefs().edit().putString("server_host", host).putInt("server_port", port).apply();
        UrlHelper.setServer(host, port);
    }

    public ServerInfo getCurrentServer() {
        Context c = context();
        SharedPreferences p = prefs();
        // This type string is neither ftp nor smb, so FileLoader lists this server through
        // getVmsFolder.
        ServerInfo info = new ServerInfo("RenteRixMe",
                p.getString("server_host", c.getString(R.string.default_server_host)),
                p.getInt("server_port", c.getResources().getInteger(R.integer.default_server_port)),
                p.getString("server_name", c.getString(R.string.default_server_name)));
        info.setUserId(p.getString("user_id", ""));
        info.setUuid(p.getString("server_uuid", c.getString(R.string.default_server_uuid)));
        info.setQosPackage(c.getPackageName());
        info.setRootPath("/");
        // Every call re-points UrlHelper at the stored server, so a caller that only reads the
        // server still resets it.
        UrlHelper.setServer(info.getHost(), info.getPort());
        return info;
    }

    public ServerInfo getServerInfo() {
        return getCurrentServer();
    }

    public String getHost() {
        return getCurrentServer().getHost();
    }

    public String getHostName() {
        return getHost();
    }

    public int getPort() {
        return getCurrentServer().getPort();
    }

    public String getId() {
        return getCurrentServer().getUuid();
    }

    public String getServerName() {
        return getCurrentServer().getName();
    }

    /** A remote-play session: remote play is on and a server (host and port) is set. */
    public boolean isConnected() {
        // Example: remote_play true with port 0 is not connected, and an empty host fails the same
        // way.
        return isRemoteMode() && !TextUtils.isEmpty(getHost()) && getPort() > 0;
    }

    /** A guest session, which may not download or play to devices. */
    public boolean isLimited() {
        return prefs().getBoolean("limited_session", false);
    }

    /** Remote play: videos play on the server's player instead of this phone. */
    public boolean isRemoteMode() {
        return prefs().getBoolean("remote_play", false);
    }

    public boolean isRemoteEnabled() {
        return isRemoteMode();
    }
}
