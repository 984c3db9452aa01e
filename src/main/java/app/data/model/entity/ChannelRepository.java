package app.data.model.entity;

import com.google.gson.annotations.SerializedName;
import io.realm.RealmObject;

/**
 * The panel's server_info from the login answer (Realm table "ServerInfo", one row).
 */
public class ChannelRepository extends RealmObject {
    private String url;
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
}
