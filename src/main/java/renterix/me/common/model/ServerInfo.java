/*
 * Mutable description of one server, filled either by the four-argument constructor or field by
 * field through the setters. Several getters are aliases over one field: getServerName returns
 * name, getPath returns rootPath and getDeviceId returns uuid. Setting one of those fields
 * therefore changes both views of it. Port and sessionId are boxed and stay null until set, as
 * does every field the constructor leaves out.
 */
package renterix.me.common.model;

/**
 * A server the app browses or plays from: the media server (type "RenteRixMe") or a file server
 * ("ftp", "smb", "upnp").
 */
public class ServerInfo {
    private String type;
    private String host;
    private Integer port;
    private String name;
    private String title;
    private String username;
    private String password;
    private String rootPath;
    private String share;
    private Integer sessionId;
    private String userId;
    private String uuid;
    private String qosPackage;

    /**
     * Leaves every field null; callers then fill it through the setters.
     */
    public ServerInfo() {
    }

    /**
     * Starts title equal to name; setTitle later changes only title, so the two can differ
     * afterwards.
     */
    public ServerInfo(String type, String host, Integer port, String name) {
        this.type = type;
        this.host = host;
        this.port = port;
        this.name = name;
        this.title = name;
    }

    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getHost() { return host; }
    public void setHost(String host) { this.host = host; }
    public Integer getPort() { return port; }
    public void setPort(Integer port) { this.port = port; }
    public String getName() { return name; }
    /**
     * Also changes what getServerName returns, but not title.
     */
    public void setName(String name) { this.name = name; }
    /** The name the server is shown and recorded under. */
    public String getServerName() { return name; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getUsername() { return username; }
    public void setUsername(String username) { this.username = username; }
    public String getPassword() { return password; }
    public void setPassword(String password) { this.password = password; }
    public String getRootPath() { return rootPath; }
    /**
     * Also changes what getPath returns.
     */
    public void setRootPath(String rootPath) { this.rootPath = rootPath; }
    /** The folder a file server is browsed from (its root path). */
    public String getPath() { return rootPath; }
    public String getShare() { return share; }
    public void setShare(String share) { this.share = share; }
    public Integer getSessionId() { return sessionId; }
    public void setSessionId(Integer sessionId) { this.sessionId = sessionId; }
    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    public String getUuid() { return uuid; }
    /**
     * Also changes what getDeviceId returns.
     */
    public void setUuid(String uuid) { this.uuid = uuid; }
    /** A upnp server's device id (its uuid). */
    public String getDeviceId() { return uuid; }
    public String getQosPackage() { return qosPackage; }
    public void setQosPackage(String qosPackage) { this.qosPackage = qosPackage; }
}
