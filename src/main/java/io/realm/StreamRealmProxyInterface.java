/*
 * Declares the accessors of a stored stream row as plain get and set names, unlike the
 * realmGet$/realmSet$ names of the other proxy interfaces. Each of the fifteen fields has one
 * getter and one setter of the same type. categoryId and added are long, and seriesNo is a boxed
 * Integer.
 */
package io.realm;

/**
 * The accessors of a Stream row (MovieItem) that StreamRealmProxy implements: a getter and a setter per field.
 */
public interface StreamRealmProxyInterface {
    public int getTvArchive();
    public String getDirectSource();
    public void setDirectSource(String str);
    public String getStreamIcon();
    public String getCustomSid();
    public String getStreamType();
    public long getCategoryId();
    public void setNum(int value);
    public int getNum();
    public void setCustomSid(String str);
    /**
     * ApiClient.loadData re-applies a stored isFavorite to the downloaded stream with the same
     * streamId before replacing the rows.
     */
    public boolean getIsFavorite();
    public String getName();
    public void setStreamType(String str);
    public String getEpgChannelId();
    public void setStreamIcon(String str);
    public void setContainerExtension(String str);
    public void setStreamId(int value);
    /**
     * This is a boxed Integer, unlike the int fields, so a row can hold null here.
     */
    public Integer getSeriesNo();
    public long getAdded();
    public int getTvArchiveDuration();
    public int getStreamId();
    public void setSeriesNo(Integer num);
    public void setCategoryId(long value);
    public void setTvArchive(int value);
    public void setEpgChannelId(String str);
    public String getContainerExtension();
    public void setName(String str);
    public void setTvArchiveDuration(int value);
    public void setAdded(long value);
    public void setIsFavorite(boolean value);
}
