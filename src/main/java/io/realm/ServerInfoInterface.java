package io.realm;

/**
 * The accessors of a ServerInfo row that ServerInfoRealmProxy implements: one realmGet$ and one realmSet$ per field.
 */
public interface ServerInfoInterface {
    public String realmGet$url();
    public void realmSet$url(String value);
    public long realmGet$port();
    public void realmSet$port(long value);
    public long realmGet$httpsPort();
    public void realmSet$httpsPort(long value);
    public String realmGet$serverProtocol();
    public void realmSet$serverProtocol(String value);
    public long realmGet$rtmpPort();
    public void realmSet$rtmpPort(long value);
    public String realmGet$timezone();
    public void realmSet$timezone(String value);
    public String realmGet$timeNow();
    public void realmSet$timeNow(String value);
}
