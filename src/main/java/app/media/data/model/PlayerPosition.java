package app.media.data.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * Where playback of a stream URL stopped (Realm table "PlayerPosition"): position in
 * milliseconds and percent watched.
 */
public class PlayerPosition extends RealmObject {
    @PrimaryKey
    private String url;
    private long position;
    private int percent;

    public PlayerPosition() {
    }

    public PlayerPosition(String url, long position, int percent) {
        this.url = url;
        this.position = position;
        this.percent = percent;
    }

    public long getPosition() {
        return position;
    }

    public int getPercent() {
        return percent;
    }

    // The accessors PlayerPositionRealmProxy overrides (PlayerPositionRealmProxyInterface), one pair per field.

    public String realmGet$url() {
        return url;
    }

    public void realmSet$url(String url) {
        this.url = url;
    }

    public long realmGet$position() {
        return position;
    }

    public void realmSet$position(long position) {
        this.position = position;
    }

    public int realmGet$percent() {
        return percent;
    }

    public void realmSet$percent(int percent) {
        this.percent = percent;
    }
}
