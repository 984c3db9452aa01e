package app.media.data.model;

import android.content.Context;
import app.data.local.model.MovieItem;
import app.data.model.entity.ChannelRepository;
import app.shared.core.model.UserInfo;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * One programme of the guide (Realm table "Epg"). start and end keep the XMLTV text, the
 * timestamps are milliseconds. A recording is tracked by its job id (-1 = none) and file.
 */
public class Epg extends RealmObject {
    @PrimaryKey
    private String id;
    private String title;
    private String start;
    private String end;
    private String description;
    /** The XMLTV channel id, matched against MovieItem.epgChannelId. */
    private String channelId;
    private long startTimestamp;
    private long stopTimestamp;
    private RealmList<MovieItem> channels = new RealmList<>();
    private String recordingPath;
    private int jobId = -1;

    public Epg() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /** The XMLTV start text, e.g. "20261218120000 +0000". */
    public void setStart(String start) {
        this.start = start;
    }

    /** The XMLTV stop text. */
    public void setEnd(String end) {
        this.end = end;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    /** Start time in milliseconds. */
    public long getStart() {
        return startTimestamp;
    }

    /** End time in milliseconds. */
    public long getEnd() {
        return stopTimestamp;
    }

    public void setStartTimestamp(long startTimestamp) {
        this.startTimestamp = startTimestamp;
    }

    public void setStopTimestamp(long stopTimestamp) {
        this.stopTimestamp = stopTimestamp;
    }

    public void setChannels(RealmList<MovieItem> channels) {
        this.channels = channels;
    }

    public String getFilePath() {
        return recordingPath;
    }

    public void setRecordingPath(String recordingPath) {
        this.recordingPath = recordingPath;
    }

    /** The recording job id, -1 when no recording is scheduled. */
    public int getRecordingId() {
        return jobId;
    }

    public void setRecordingId(int jobId) {
        this.jobId = jobId;
    }

    /** How much of the programme has run now, 0 to 100. */
    public int getProgress() {
        long length = stopTimestamp - startTimestamp;
        if (length <= 0) {
            return 0;
        }
        long elapsed = System.currentTimeMillis() - startTimestamp;
        return (int) Math.max(0, Math.min(100, elapsed * 100 / length));
    }

    /** A programme that has not ended yet can still be recorded. */
    public boolean isRecordable() {
        return stopTimestamp > System.currentTimeMillis();
    }

    /** A recording job exists and the programme has not started yet. */
    public boolean isRecordingScheduled() {
        return jobId != -1 && startTimestamp > System.currentTimeMillis();
    }

    /** The programme is over and its recorded file is there. */
    public boolean isRecordingAvailable(Context context) {
        if (recordingPath == null || stopTimestamp > System.currentTimeMillis()) {
            return false;
        }
        File file = new File(recordingPath);
        return file.isFile() && file.length() > 0;
    }

    /**
     * The catch-up URL http://host:port/timeshift/user/pass/minutes/yyyy-MM-dd:HH-mm/streamId.ext,
     * the start written in the server's time zone. The channel is the given one, else the first of
     * channels; null when there is none, or no server or user.
     */
    public String getStreamUrl(ChannelRepository server, UserInfo user, MovieItem stream, String extension) {
        MovieItem channel = stream != null ? stream : (channels != null && !channels.isEmpty() ? channels.get(0) : null);
        if (channel == null || server == null || user == null) {
            return null;
        }
        long minutes = Math.max(1, (stopTimestamp - startTimestamp) / 60000);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd:HH-mm", Locale.US);
        String timezone = server.getTimezone();
        if (timezone != null && !timezone.isEmpty()) {
            format.setTimeZone(TimeZone.getTimeZone(timezone));
        }
        String ext = extension != null && !extension.isEmpty() ? extension : "ts";
        return "http://" + server.getUrl() + "/timeshift/" + user.getUsername() + "/" + user.getPassword() + "/"
                + minutes + "/" + format.format(new Date(startTimestamp)) + "/" + channel.getStreamId() + "." + ext;
    }

    // The accessors EpgRealmProxy overrides (EpgRealmProxyInterface), one pair per field.

    public String realmGet$id() {
        return id;
    }

    public void realmSet$id(String id) {
        this.id = id;
    }

    public String realmGet$title() {
        return title;
    }

    public void realmSet$title(String title) {
        this.title = title;
    }

    public String realmGet$start() {
        return start;
    }

    public void realmSet$start(String start) {
        this.start = start;
    }

    public String realmGet$end() {
        return end;
    }

    public void realmSet$end(String end) {
        this.end = end;
    }

    public String realmGet$description() {
        return description;
    }

    public void realmSet$description(String description) {
        this.description = description;
    }

    public String realmGet$channelId() {
        return channelId;
    }

    public void realmSet$channelId(String channelId) {
        this.channelId = channelId;
    }

    public long realmGet$startTimestamp() {
        return startTimestamp;
    }

    public void realmSet$startTimestamp(long startTimestamp) {
        this.startTimestamp = startTimestamp;
    }

    public long realmGet$stopTimestamp() {
        return stopTimestamp;
    }

    public void realmSet$stopTimestamp(long stopTimestamp) {
        this.stopTimestamp = stopTimestamp;
    }

    public RealmList<MovieItem> realmGet$channels() {
        return channels;
    }

    public void realmSet$channels(RealmList<MovieItem> channels) {
        this.channels = channels;
    }

    public String realmGet$recordingPath() {
        return recordingPath;
    }

    public void realmSet$recordingPath(String recordingPath) {
        this.recordingPath = recordingPath;
    }

    public int realmGet$jobId() {
        return jobId;
    }

    public void realmSet$jobId(int jobId) {
        this.jobId = jobId;
    }
}
