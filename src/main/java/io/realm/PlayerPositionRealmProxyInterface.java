package io.realm;

/**
 * Implemented by PlayerPositionRealmProxy: the realmGet$ and realmSet$ accessors of url, position and
 * percent.
 */
public interface PlayerPositionRealmProxyInterface {
    public void realmSet$position(long value);

    public void realmSet$url(String value);

    public String realmGet$url();

    public int realmGet$percent();

    public long realmGet$position();

    public void realmSet$percent(int value);
}
