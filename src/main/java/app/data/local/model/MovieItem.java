/*
 * Stores one live channel or movie as a Realm row that Gson fills from the stream list answers,
 * keyed by streamId. streamType decides which kind the item is and which path getStreamUrl builds.
 * That method joins the user's login, the server address from ChannelRepository and an extension
 * chosen by a fixed fallback order. Each field has a plain getter and setter beside the getters
 * the menus use. isFavorite has two such pairs, and both write the same field.
 */
package app.data.local.model;

import app.data.model.entity.ChannelRepository;
import app.shared.core.model.UserInfo;
import com.google.gson.annotations.SerializedName;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A live channel or a movie of the panel (Realm table "Stream"), as get_live_streams and
 * get_vod_streams send it. isFavorite is the user's own flag.
 */
public class MovieItem extends RealmObject {
    /**
     * Primary key. findStream and the favourite toggle look a stored stream up by this id.
     */
    @PrimaryKey
    @SerializedName("stream_id")
    private int streamId;
    private int num;
    private String name;
    /** "live" (or another live kind such as "created_live") or "movie". */
    @SerializedName("stream_type")
    private String streamType;
    @SerializedName("stream_icon")
    private String streamIcon;
    /** Unix seconds. */
    private long added;
    /**
     * A long here, while Category and Series use int ids, so code that matches a category id
     * against streams widens it to long first.
     */
    @SerializedName("category_id")
    private long categoryId;
    @SerializedName("custom_sid")
    private String customSid;
    @SerializedName("direct_source")
    private String directSource;
    @SerializedName("epg_channel_id")
    private String epgChannelId;
    /**
     * 1 for a channel with catch-up. The catch-up filters match exactly this value.
     */
    @SerializedName("tv_archive")
    private int tvArchive;
    @SerializedName("tv_archive_duration")
    private int tvArchiveDuration;
    /**
     * Boxed Integer, so a missing or null series_no stays null instead of becoming 0.
     */
    @SerializedName("series_no")
    private Integer seriesNo;
    @SerializedName("container_extension")
    private String containerExtension;
    private boolean isFavorite;

    public MovieItem() {
    }

    public int getStreamId() {
        return streamId;
    }

    /**
     * Returns the same value as getNum. The next and previous channel search compares this number.
     */
    public int getNumber() {
        return num;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return streamType;
    }

    public String getStreamIcon() {
        return streamIcon;
    }

    /** The channel logo or movie poster URL (stream_icon). */
    public String getIcon() {
        return getStreamIcon();
    }

    public long getCategoryId() {
        return categoryId;
    }

    public String getEpgChannelId() {
        return epgChannelId;
    }

    /** Days of catch-up the server keeps for a channel with an archive (tv_archive 1). */
    public int getTvArchiveDuration() {
        return tvArchiveDuration;
    }

    public boolean isFavorite() {
        return isFavorite;
    }

    public void setFavorite(boolean favorite) {
        this.isFavorite = favorite;
    }

    /**
     * Same as the three-argument form with no stream format. A channel then ends in .ts and a
     * movie uses its container extension or mp4.
     */
    public String getStreamUrl(UserInfo user, ChannelRepository server) {
        return getStreamUrl(user, server, null);
    }

    /**
     * http://host:port/live/user/pass/id.ext for channels (extension: the given stream format, "ts"
     * when none) and http://host:port/movie/user/pass/id.ext for movies (their container
     * extension). Null without a user or a server.
     */
    public String getStreamUrl(UserInfo user, ChannelRepository server, String extension) {
        if (user == null || server == null) {
            return null;
        }
        // Only the exact text "movie" takes the movie path. Every other type, such as
        // created_live, is treated as a channel.
        boolean movie = "movie".equals(streamType);
        String ext;
        // A movie's own container extension wins over the passed format, and a channel ignores
        // containerExtension. For example, a movie with "mkv" and format "m3u8" gives .mkv, and a
        // channel with format "m3u8" gives .m3u8. With no format, a channel gets .ts and a movie
        // without a container extension gets .mp4.
        if (movie && containerExtension != null && !containerExtension.isEmpty()) {
            ext = containerExtension;
        } else if (extension != null && !extension.isEmpty()) {
            ext = extension;
        } else {
            ext = movie ? "mp4" : "ts";
        }
        // server.getUrl() already carries the port when one is set, so the path starts right after
        // host:port.
        return "http://" + server.getUrl() + (movie ? "/movie/" : "/live/") + user.getUsername() + "/"
                + user.getPassword() + "/" + streamId + "." + ext;
    }

    // The accessors the Realm proxy StreamRealmProxy overrides, one pair per field.

    public void setStreamId(int streamId) {
        this.streamId = streamId;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStreamType() {
        return streamType;
    }

    public void setStreamType(String streamType) {
        this.streamType = streamType;
    }

    public void setStreamIcon(String streamIcon) {
        this.streamIcon = streamIcon;
    }

    public long getAdded() {
        return added;
    }

    public void setAdded(long added) {
        this.added = added;
    }

    public void setCategoryId(long categoryId) {
        this.categoryId = categoryId;
    }

    public String getCustomSid() {
        return customSid;
    }

    public void setCustomSid(String customSid) {
        this.customSid = customSid;
    }

    public String getDirectSource() {
        return directSource;
    }

    public void setDirectSource(String directSource) {
        this.directSource = directSource;
    }

    public void setEpgChannelId(String epgChannelId) {
        this.epgChannelId = epgChannelId;
    }

    public int getTvArchive() {
        return tvArchive;
    }

    public void setTvArchive(int tvArchive) {
        this.tvArchive = tvArchive;
    }

    public void setTvArchiveDuration(int tvArchiveDuration) {
        this.tvArchiveDuration = tvArchiveDuration;
    }

    public Integer getSeriesNo() {
        return seriesNo;
    }

    public void setSeriesNo(Integer seriesNo) {
        this.seriesNo = seriesNo;
    }

    public String getContainerExtension() {
        return containerExtension;
    }

    public void setContainerExtension(String containerExtension) {
        this.containerExtension = containerExtension;
    }

    /**
     * This pair reads and writes the same field as isFavorite and setFavorite.
     */
    public boolean getIsFavorite() {
        return isFavorite;
    }

    public void setIsFavorite(boolean isFavorite) {
        this.isFavorite = isFavorite;
    }
}
