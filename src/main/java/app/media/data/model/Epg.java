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

    // The accessors the Realm proxy p0 overrides (q0), one pair per field.

    public String e() {
        return id;
    }

    public void z(String id) {
        this.id = id;
    }

    public String d() {
        return title;
    }

    public void c(String title) {
        this.title = title;
    }

    public String S() {
        return start;
    }

    public void B(String start) {
        this.start = start;
    }

    public String L() {
        return end;
    }

    public void w(String end) {
        this.end = end;
    }

    public String k() {
        return description;
    }

    public void q(String description) {
        this.description = description;
    }

    public String a0() {
        return channelId;
    }

    public void A(String channelId) {
        this.channelId = channelId;
    }

    public long P() {
        return startTimestamp;
    }

    public void e(long startTimestamp) {
        this.startTimestamp = startTimestamp;
    }

    public long K() {
        return stopTimestamp;
    }

    public void j(long stopTimestamp) {
        this.stopTimestamp = stopTimestamp;
    }

    public RealmList<MovieItem> G() {
        return channels;
    }

    public void a(RealmList<MovieItem> channels) {
        this.channels = channels;
    }

    public String T() {
        return recordingPath;
    }

    public void n(String recordingPath) {
        this.recordingPath = recordingPath;
    }

    public int f0() {
        return jobId;
    }

    public void h(int jobId) {
        this.jobId = jobId;
    }
}
