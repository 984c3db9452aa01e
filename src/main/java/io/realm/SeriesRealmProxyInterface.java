/*
 * Declares the accessors of a stored Series row. Each field has a realmGet$ and a realmSet$ of the
 * same type. There are four int fields, eight String fields and one boolean favourite flag. A
 * class that implements this interface reads and writes its row only through these pairs.
 */
package io.realm;

/**
 * The accessors of a Series row that SeriesRealmProxy implements: one realmGet$ and one realmSet$ per field.
 */
public interface SeriesRealmProxyInterface {
    public int realmGet$categoryId();
    public void realmSet$categoryId(int number);
    public int realmGet$num();
    public void realmSet$num(int number);
    public int realmGet$lastModified();
    public void realmSet$lastModified(int number);
    public int realmGet$seriesId();
    public void realmSet$seriesId(int number);
    public String realmGet$releaseDate();
    public void realmSet$releaseDate(String value);
    public String realmGet$genre();
    public void realmSet$genre(String value);
    public String realmGet$director();
    public void realmSet$director(String value);
    public String realmGet$rating();
    public void realmSet$rating(String value);
    public String realmGet$name();
    public void realmSet$name(String value);
    public String realmGet$cover();
    public void realmSet$cover(String value);
    public String realmGet$plot();
    public void realmSet$plot(String value);
    public String realmGet$cast();
    public void realmSet$cast(String value);
    /**
     * ApiClient.loadData queries the stored Series rows with isFavorite set and carries the flag
     * over to each downloaded series with the same seriesId, so a reload keeps favourites.
     */
    public boolean realmGet$isFavorite();
    public void realmSet$isFavorite(boolean isFavorite);
}
