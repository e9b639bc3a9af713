// Stand-in for the play-to device SDK (which can't be had): a plain stand-in for the remote device.
// It keeps the commands it is sent (commands, as "name" or "name arg") and the state it is told
// (setPlayState), records the last playTo/play request, and reports connection and status through
// the listeners. The device side (or a test) reports through reportStatus/reportMessage/
// reportDisconnect; queryProgress answers with the device's current status.
package org.vidonme.lib.playto;

import java.util.ArrayList;
import java.util.List;

public class PlayToManager {
    public PlayToCallback callback;

    private ConnectionListener connectionListener;
    private DeviceListener deviceListener;
    private MessageListener messageListener;
    private StatusListener statusListener;

    /** Every command sent, in order: "pause", "ff 2", "volume volume.up", "seek 45000" ... */
    public final List<String> commands = new ArrayList<String>();
    /** The arguments of the last playTo call, by name (file, title, name, userId, port, ...). */
    public final java.util.Map<String, Object> request = new java.util.LinkedHashMap<String, Object>();

    private int playState = -1;
    private String deviceName = "Play-to device";
    private boolean connected;
    private boolean released;
    /** The device's own state and the media it plays; queryProgress reports them. */
    private String deviceState = "stop";
    private PlayInfo info;

    public void setConnectionListener(ConnectionListener l) {
        connectionListener = l;
    }

    public void setDeviceListener(DeviceListener l) {
        deviceListener = l;
    }

    public void setMessageListener(MessageListener l) {
        messageListener = l;
    }

    public void setStatusListener(StatusListener l) {
        statusListener = l;
    }

    /** Starts the media at url (from position ms) on the device; connects and reports "playing". */
    public void play(String url, int position) {
        commands.add("play_url " + url + " " + position);
        if (info == null) {
            info = new PlayInfo();
        }
        info.position = position;
        start();
    }

    /** Connects to the device and asks it to play the server's file; reports "playing". */
    public void playTo(String filePath, String title, String name, String uuid, String userId, int port,
            String resolution, int seasonId, int episodeId, int tvShowId, String posterUrl,
            String backdropUrl, int playMode, String serverName, String serverHost, String qosPackage,
            int libraryId) {
        request.clear();
        request.put("file", filePath);
        request.put("title", title);
        request.put("name", name);
        request.put("uuid", uuid);
        request.put("userId", userId);
        request.put("port", port);
        request.put("resolution", resolution);
        request.put("seasonId", seasonId);
        request.put("episodeId", episodeId);
        request.put("tvShowId", tvShowId);
        request.put("posterUrl", posterUrl);
        request.put("backdropUrl", backdropUrl);
        request.put("playMode", playMode);
        request.put("serverName", serverName);
        request.put("host", serverHost);
        request.put("qosPackage", qosPackage);
        request.put("libraryId", libraryId);
        info = new PlayInfo();
        info.filePath = filePath;
        info.title = title;
        info.userId = userId;
        info.posterUrl = posterUrl;
        start();
    }

    private void start() {
        released = false;
        connected = true;
        deviceState = "playing";
        if (deviceListener != null) {
            deviceListener.onConnectionChanged();
        }
        if (connectionListener != null) {
            connectionListener.onConnected();
        }
        reportStatus(currentStatus());
    }

    /** Sends a command (play, pause, ff, rew, seek, volume, key) to the device. */
    public void sendCommand(String command, String arg) {
        commands.add(arg == null ? command : command + " " + arg);
        if ("pause".equals(command)) {
            deviceState = "pause";
        } else if ("play".equals(command)) {
            deviceState = "playing";
        } else if ("seek".equals(command) && info != null && arg != null) {
            info.position = Long.parseLong(arg);
        }
    }

    /** Asks the device for its progress; the answer comes through the status listener. */
    public void queryProgress() {
        if (connected) {
            reportStatus(currentStatus());
        }
    }

    private PlayStatus currentStatus() {
        return new PlayStatus(deviceState, info);
    }

    public void setPlayState(int state) {
        playState = state;
    }

    public int getPlayState() {
        return playState;
    }

    public String getDeviceName() {
        return connected ? deviceName : null;
    }

    public boolean isConnected() {
        return connected;
    }

    public boolean isReleased() {
        return released;
    }

    /** Stops the media playing on the device; the connection stays. */
    public void stop() {
        commands.add("stop");
        deviceState = "stop";
    }

    /** Ends this session's playback on the device. */
    public void stopPlayback() {
        commands.add("stop_playback");
        deviceState = "stop";
    }

    public void disconnect() {
        connected = false;
        if (deviceListener != null) {
            deviceListener.onConnectionChanged();
        }
    }

    public void releaseDevice() {
        connected = false;
        released = true;
    }

    // ---- the device side ----

    public void setDeviceName(String name) {
        deviceName = name;
    }

    /** The device reports a status (it also becomes the device's current state). */
    public void reportStatus(PlayStatus status) {
        if (status.state != null) {
            deviceState = status.state;
        }
        if (status.info != null) {
            info = status.info;
        }
        if (statusListener != null) {
            statusListener.onPlayStatus(status);
        }
    }

    public PlayToMessage reportMessage(PlayToMessage message) {
        return messageListener == null ? message : messageListener.onMessage(message);
    }

    /** The device drops the connection. */
    public void reportDisconnect(int err) {
        connected = false;
        if (connectionListener != null) {
            connectionListener.onDisconnect(err);
        }
    }
}
