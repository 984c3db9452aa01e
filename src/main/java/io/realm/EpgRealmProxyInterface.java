package io.realm;

import app.data.local.model.MovieItem;

/**
 * Accessor contract over one MovieItem list (channels) and scalar String, long and int values, each
 * with its own realmGet$ getter and realmSet$ setter.
 */
public interface EpgRealmProxyInterface {
    public void realmSet$channelId(String value);

    public void realmSet$start(String value);

    public RealmList<MovieItem> realmGet$channels();

    public long realmGet$stopTimestamp();

    public String realmGet$end();

    public long realmGet$startTimestamp();

    public String realmGet$start();

    public String realmGet$recordingPath();

    public void realmSet$channels(RealmList<MovieItem> value);

    public String realmGet$channelId();

    public void realmSet$title(String value);

    public String realmGet$title();

    public String realmGet$id();

    public void realmSet$startTimestamp(long value);

    public int realmGet$jobId();

    public void realmSet$jobId(int value);

    public void realmSet$stopTimestamp(long value);

    public String realmGet$description();

    public void realmSet$recordingPath(String value);

    public void realmSet$description(String value);

    public void realmSet$end(String value);

    public void realmSet$id(String value);
}
