/*
 * Plain mutable holder for one entry of a file server listing, with no checks in its getters or
 * setters. The form of path depends on the kind of server the item came from, so callers must know
 * that kind before using path. type should be one of the TYPE_ constants; isDirectory is stored
 * separately from it.
 */
package renterix.me.vms.lib.entity;

import renterix.me.common.model.ServerInfo;

/**
 * A file or folder on a file server. path is the server-side path (ftp), the full URL (smb, upnp items),
 * the container id (upnp folders) or the media server's folder path.
 */
public class FileItem {
	/** type of playable video items */
	public static final int TYPE_VIDEO = 0;
	/** type of audio items (upnp) */
	public static final int TYPE_AUDIO = 1;
	/** any other file */
	public static final int TYPE_OTHER = 2;

	private String name;
	private String path;
	private boolean directory;
	private int type;
	private long size;
	private long date;
	private ServerInfo serverInfo;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public boolean isDirectory() {
		return directory;
	}

	public void setDirectory(boolean directory) {
		this.directory = directory;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public long getSize() {
		return size;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public long getDate() {
		return date;
	}

	public void setDate(long date) {
		this.date = date;
	}

	public ServerInfo getServerInfo() {
		return serverInfo;
	}

	public void setServerInfo(ServerInfo serverInfo) {
		this.serverInfo = serverInfo;
	}
}
