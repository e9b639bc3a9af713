/*
 * Turns configured server lines into ServerInfo objects, carries the chosen one to the fragment as
 * Bundle arguments, and drives a ServerFileListController over it. toArguments and fromArguments
 * are the round trip between a ServerInfo and the arguments Bundle. onCreateView rebuilds the
 * ServerInfo and wires up the controller, and the first onStart loads the root path. Event
 * registration follows the view: registerEvents in onCreateView, unregisterEvents in
 * onDestroyView. The back key is always handed to the controller.
 */
package renterix.me.vms.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import media.music.oq.R;

import renterix.me.common.model.ServerInfo;
import renterix.me.vms.common.Preferences;
import renterix.me.vms.controller.ServerFileListController;
import renterix.me.vms.lib.util.ServerSession;
import renterix.me.vms.ui.activity.FragmentManagerActivity;

/**
 * Host of ServerFileListController: browses the file server given in its arguments (see toArguments).
 * The servers on offer come from the settings: "file_servers" (one server a line), else the
 * file_servers array, each "type|title|host|port|user|password|root"; an empty media-server host means
 * the current media server.
 */
public class ServerFileListFragment extends Fragment implements FragmentManagerActivity.BackHandler {
    public ServerFileListController controller;
    private ServerInfo serverInfo;
    private boolean loaded;

    public static List<ServerInfo> getServers(Context context) {
        // A stored setting wins over the resource array, even an empty one. An empty string splits
        // into a single blank line, which is skipped, so the result is an empty list.
        String setting = Preferences.getString("file_servers", null);
        List<String> lines = setting != null ? Arrays.asList(setting.split("\n"))
                : Arrays.asList(context.getResources().getStringArray(R.array.file_servers));
        List<ServerInfo> servers = new ArrayList<ServerInfo>();
        for (String line : lines) {
            // trim drops surrounding spaces and the carriage return that \r\n line breaks leave
            // behind. The -1 limit keeps trailing empty fields, so "ftp|Files|host|21|||" still
            // yields seven fields, the last being an empty root path.
            String[] fields = line.trim().split("\\|", -1);
            // Lines with fewer than seven fields, blank lines included, are skipped without
            // notice. Fields beyond the seventh are ignored.
            if (fields.length < 7) {
                continue;
            }
            ServerInfo info = new ServerInfo();
            info.setType(fields[0]);
            info.setTitle(fields[1]);
            info.setName(fields[1]);
            info.setHost(fields[2]);
            // An empty port becomes 0. Any other text must be a decimal integer, or
            // Integer.parseInt throws NumberFormatException out of getServers.
            info.setPort(TextUtils.isEmpty(fields[3]) ? 0 : Integer.parseInt(fields[3]));
            info.setUsername(fields[4]);
            info.setPassword(fields[5]);
            info.setRootPath(fields[6]);
            // For upnp servers the host column also serves as the uuid, and the host keeps the
            // same text.
            if ("upnp".equals(info.getType())) {
                info.setUuid(fields[2]);
            }
            // A media-server entry with no host takes the host and the port of the current
            // ServerSession at the time getServers runs, replacing the port column.
            if ("RenteRixMe".equals(info.getType()) && TextUtils.isEmpty(info.getHost())) {
                info.setHost(ServerSession.getInstance().getHost());
                info.setPort(ServerSession.getInstance().getPort());
            }
            servers.add(info);
        }
        return servers;
    }

    public static Bundle toArguments(ServerInfo info) {
        Bundle b = new Bundle();
        b.putString("server_type", info.getType());
        b.putString("server_title", info.getTitle());
        b.putString("server_host", info.getHost());
        // getPort returns a wrapper that may be null, in which case 0 is stored. fromArguments
        // also reads 0 when the key is missing.
        b.putInt("server_port", info.getPort() == null ? 0 : info.getPort());
        b.putString("server_user", info.getUsername());
        b.putString("server_password", info.getPassword());
        b.putString("server_root", info.getRootPath());
        b.putString("server_uuid", info.getUuid());
        return b;
    }

    static ServerInfo fromArguments(Bundle b) {
        ServerInfo info = new ServerInfo();
        info.setType(b.getString("server_type"));
        info.setTitle(b.getString("server_title"));
        info.setName(b.getString("server_title"));
        info.setHost(b.getString("server_host"));
        info.setPort(b.getInt("server_port"));
        info.setUsername(b.getString("server_user"));
        info.setPassword(b.getString("server_password"));
        // A missing or null root falls back to "/", so a ServerInfo with no root path arrives with
        // root "/".
        info.setRootPath(b.getString("server_root", "/"));
        info.setUuid(b.getString("server_uuid"));
        return info;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.server_file_list, container, false);
        // Outside a FragmentManagerActivity a main-looper Handler is created instead, so the
        // controller always gets a handler.
        Handler handler = getActivity() instanceof FragmentManagerActivity
                ? ((FragmentManagerActivity) getActivity()).handler : new Handler(Looper.getMainLooper());
        // The arguments must hold the Bundle built by toArguments. serverInfo is kept so that
        // onStart can load its root.
        serverInfo = fromArguments(getArguments());
        controller = new ServerFileListController(getActivity(), handler);
        controller.setServerInfo(serverInfo);
        controller.bindViews(view);
        controller.registerEvents();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        controller.onStart();
        // loaded makes the root load happen on the first onStart only, so a later stop and start
        // does not load the root again.
        if (!loaded) {
            loaded = true;
            controller.loadPath(serverInfo.getRootPath());
        }
    }

    @Override
    public boolean onBackPressed() {
        // Returning true always reports the key as taken, so what back does here is up to the
        // controller alone.
        controller.onBackPressed();
        return true;
    }

    @Override
    public void onStop() {
        controller.onStop();
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        // This pairs with registerEvents in onCreateView, so a view that is torn down and rebuilt
        // is registered only once at a time.
        controller.unregisterEvents();
        super.onDestroyView();
    }
}
