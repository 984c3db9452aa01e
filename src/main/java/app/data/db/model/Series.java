/*
 * Stores one series as a Realm row that Gson fills from the series list answer, keyed by seriesId.
 * The plain getters serve the menus and the queries on category, name and favourite. setFavorite
 * changes the one field the user controls. Every field also has its realmGet$/realmSet$ pair, and
 * for most fields that pair is the only way to read or write them.
 */
package app.data.db.model;

import com.google.gson.annotations.SerializedName;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A series of the panel (Realm table "Series"), as get_series sends it. isFavorite is the user's
 * own flag.
 */
public class Series extends RealmObject {
    private int num;
    private String name;
    /**
     * Primary key, so each series_id maps to at most one stored row. The queries look a single
     * series up by this value.
     */
    @PrimaryKey
    @SerializedName("series_id")
    private int seriesId;
    private String cover;
    private String plot;
    private String cast;
    private String director;
    private String genre;
    /**
     * Has no SerializedName, so Gson fills it only from a key spelled releaseDate exactly.
     */
    private String releaseDate;
    /** Unix seconds. */
    @SerializedName("last_modified")
    private int lastModified;
    /**
     * Kept as the text the server sends, not as a number.
     */
    private String rating;
    /**
     * An int here, while MovieItem keeps its category id as a long.
     */
    @SerializedName("category_id")
    private int categoryId;
    /**
     * Starts false on a new object. setFavorite and realmSet$isFavorite both write this same
     * field.
     */
    private boolean isFavorite;

    public Series() {
    }

    public int getSeriesId() {
        return seriesId;
    }

    public String getName() {
        return name;
    }

    public String getCover() {
        return cover;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public boolean isFavorite() {
        return isFavorite;
    }

    /**
     * Sets the value it is given rather than flipping it. The caller works out the new state, as
     * ContentRepository.toggleFavorite does inside its transaction.
     */
    public void setFavorite(boolean favorite) {
        this.isFavorite = favorite;
    }

    // The accessors the Realm proxy SeriesRealmProxy overrides, one pair per field.

    public int realmGet$num() {
        return num;
    }

    public void realmSet$num(int num) {
        this.num = num;
    }

    public String realmGet$name() {
        return name;
    }

    public void realmSet$name(String name) {
        this.name = name;
    }

    public int realmGet$seriesId() {
        return seriesId;
    }

    public void realmSet$seriesId(int seriesId) {
        this.seriesId = seriesId;
    }

    public String realmGet$cover() {
        return cover;
    }

    public void realmSet$cover(String cover) {
        this.cover = cover;
    }

    public String realmGet$plot() {
        return plot;
    }

    public void realmSet$plot(String plot) {
        this.plot = plot;
    }

    public String realmGet$cast() {
        return cast;
    }

    public void realmSet$cast(String cast) {
        this.cast = cast;
    }

    public String realmGet$director() {
        return director;
    }

    public void realmSet$director(String director) {
        this.director = director;
    }

    public String realmGet$genre() {
        return genre;
    }

    public void realmSet$genre(String genre) {
        this.genre = genre;
    }

    public String realmGet$releaseDate() {
        return releaseDate;
    }

    public void realmSet$releaseDate(String releaseDate) {
        this.releaseDate = releaseDate;
    }

    public int realmGet$lastModified() {
        return lastModified;
    }

    public void realmSet$lastModified(int lastModified) {
        this.lastModified = lastModified;
    }

    public String realmGet$rating() {
        return rating;
    }

    public void realmSet$rating(String rating) {
        this.rating = rating;
    }

    public int realmGet$categoryId() {
        return categoryId;
    }

    public void realmSet$categoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public boolean realmGet$isFavorite() {
        return isFavorite;
    }

    public void realmSet$isFavorite(boolean isFavorite) {
        this.isFavorite = isFavorite;
    }
}
