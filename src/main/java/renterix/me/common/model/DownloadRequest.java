/*
 * Immutable carrier of one download: the constructor sets all eight fields and only getters
 * follow, so none of its values changes after construction.
 */
package renterix.me.common.model;

/**
 * A file to download from a server: its name, URL, the server's type, share, session, port and name, and
 * path (the key the download is recorded under).
 */
public class DownloadRequest {
	private final String fileName;
	private final String url;
	private final String share;
	private final String serverType;
	/**
	 * Boxed, so it can be null when no session is given; port, by contrast, is a plain int.
	 */
	private final Integer sessionId;
	/**
	 * Separate from url: url is where the file is fetched from, path is the key it is recorded
	 * under.
	 */
	private final String path;
	private final int port;
	private final String serverName;

	public DownloadRequest(String fileName, String url, String share, String serverType,
			Integer sessionId, String path, int port, String serverName) {
		this.fileName = fileName;
		this.url = url;
		this.share = share;
		this.serverType = serverType;
		this.sessionId = sessionId;
		this.path = path;
		this.port = port;
		this.serverName = serverName;
	}

	public String getFileName() {
		return fileName;
	}

	public String getUrl() {
		return url;
	}

	public String getShare() {
		return share;
	}

	public String getServerType() {
		return serverType;
	}

	public Integer getSessionId() {
		return sessionId;
	}

	public String getPath() {
		return path;
	}

	public int getPort() {
		return port;
	}

	public String getServerName() {
		return serverName;
	}
}
