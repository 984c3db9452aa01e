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

    // The accessors the Realm proxy r0 overrides (s0), one pair per field.

    public String b() {
        return url;
    }

    public void a(String url) {
        this.url = url;
    }

    public long d0() {
        return position;
    }

    public void a(long position) {
        this.position = position;
    }

    public int c0() {
        return percent;
    }

    public void j(int percent) {
        this.percent = percent;
    }
}
