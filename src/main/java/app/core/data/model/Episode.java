/*
 * Holds one episode that Gson parses from the series info answer, and builds its playback URL from
 * the signed-in user and the server address. The picture comes from the nested info object when
 * there is one.
 */
package app.core.data.model;

import app.data.model.entity.ChannelRepository;
import app.shared.core.model.UserInfo;
import app.stream.data.model.MediaInfo;
import com.google.gson.annotations.SerializedName;

/**
 * One episode of get_series_info.
 */
public class Episode {
    private String id;
    private String title;
    private int season;
    @SerializedName("container_extension")
    private String containerExtension;
    @SerializedName("info")
    private MediaInfo details;

    public String getTitle() {
        return title;
    }

    public int getSeason() {
        return season;
    }

    public MediaInfo getDetails() {
        return details;
    }

    /** The episode picture (info.movie_image), or null. */
    public String getImage() {
        return details != null ? details.getCover() : null;
    }

    /** http://host:port/series/user/pass/id.ext; null without a user or a server. */
    public String getStreamUrl(UserInfo user, ChannelRepository server) {
        if (user == null || server == null) {
            return null;
        }
        // A null or empty container extension falls back to mp4, so episode id 42 with no
        // extension ends the URL in /42.mp4.
        String ext = containerExtension != null && !containerExtension.isEmpty() ? containerExtension : "mp4";
        return "http://" + server.getUrl() + "/series/" + user.getUsername() + "/" + user.getPassword() + "/" + id + "." + ext;
    }
}
