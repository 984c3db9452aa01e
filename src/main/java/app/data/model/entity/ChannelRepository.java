/*
 * Holds the server details from the login answer as a single Realm row. getUrl turns the stored
 * host and port into the address prefix that the stream and catch-up URLs are built on. timezone
 * lets catch-up start times be written in the server's zone.
 */
package app.data.model.entity;

import com.google.gson.annotations.SerializedName;
import io.realm.RealmObject;

/**
 * The panel's server_info from the login answer (Realm table "ServerInfo", one row).
 */
public class ChannelRepository extends RealmObject {
    private String url;
    /**
     * A port of 0 or less counts as none, and getUrl then returns the host alone.
     */
    private long port;
    @SerializedName("https_port")
    private long httpsPort;
    @SerializedName("server_protocol")
    private String serverProtocol;
    @SerializedName("rtmp_port")
    private long rtmpPort;
    private String timezone;
    @SerializedName("time_now")
    private String timeNow;

    public ChannelRepository() {
    }

    /** The server address "host:port" that stream and guide URLs are built on. */
    public String getUrl() {
        return port > 0 ? url + ":" + port : url;
    }

    public String getTimezone() {
        return timezone;
    }

    // The accessors the Realm proxy ServerInfoRealmProxy overrides, one pair per field.

    public String realmGet$url() {
        return url;
    }

    public void realmSet$url(String url) {
        this.url = url;
    }

    public long realmGet$port() {
        return port;
    }

    public void realmSet$port(long port) {
        this.port = port;
    }

    public long realmGet$httpsPort() {
        return httpsPort;
    }

    public void realmSet$httpsPort(long httpsPort) {
        this.httpsPort = httpsPort;
    }

    public String realmGet$serverProtocol() {
        return serverProtocol;
    }

    public void realmSet$serverProtocol(String serverProtocol) {
        this.serverProtocol = serverProtocol;
    }

    public long realmGet$rtmpPort() {
        return rtmpPort;
    }

    public void realmSet$rtmpPort(long rtmpPort) {
        this.rtmpPort = rtmpPort;
    }

    public String realmGet$timezone() {
        return timezone;
    }

    public void realmSet$timezone(String timezone) {
        this.timezone = timezone;
    }

    public String realmGet$timeNow() {
        return timeNow;
    }

    public void realmSet$timeNow(String timeNow) {
        this.timeNow = timeNow;
    }
}
