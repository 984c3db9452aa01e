// Stand-in for the player module's DataSource: what to play and how to open it (IJKPlayer.setDataSource).
package lib.media.player;

public class DataSource {

    private String url;
    private boolean live;
    private boolean autoPlay = true;
    private boolean autoReconnect;
    private long reconnectDelay = 3000L;
    private long connectTimeout = 10000L;
    private long readTimeout = 10000L;
    private boolean hardwareDecoding;
    private String userAgent;
    private float volume = 1f;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /** A live source has no length and never completes. */
    public boolean isLive() {
        return live;
    }

    public void setLive(boolean live) {
        this.live = live;
    }

    /** Play once opened; otherwise the player waits PAUSED. */
    public boolean isAutoPlay() {
        return autoPlay;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    /** Open a live source again, reconnectDelay ms after the connection failed. */
    public boolean isAutoReconnect() {
        return autoReconnect;
    }

    public void setAutoReconnect(boolean autoReconnect) {
        this.autoReconnect = autoReconnect;
    }

    public long getReconnectDelay() {
        return reconnectDelay;
    }

    public void setReconnectDelay(long reconnectDelay) {
        this.reconnectDelay = reconnectDelay;
    }

    public long getConnectTimeout() {
        return connectTimeout;
    }

    public void setConnectTimeout(long connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    public long getReadTimeout() {
        return readTimeout;
    }

    public void setReadTimeout(long readTimeout) {
        this.readTimeout = readTimeout;
    }

    /** The decoder choice; the stand-in decodes nothing, so both choices play alike. */
    public boolean isHardwareDecoding() {
        return hardwareDecoding;
    }

    public void setHardwareDecoding(boolean hardwareDecoding) {
        this.hardwareDecoding = hardwareDecoding;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    /** 0 = muted, 1 = full. */
    public float getVolume() {
        return volume;
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }
}
