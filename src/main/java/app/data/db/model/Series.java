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
    @PrimaryKey
    @SerializedName("series_id")
    private int seriesId;
    private String cover;
    private String plot;
    private String cast;
    private String director;
    private String genre;
    private String releaseDate;
    /** Unix seconds. */
    @SerializedName("last_modified")
    private int lastModified;
    private String rating;
    @SerializedName("category_id")
    private int categoryId;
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

    public void setFavorite(boolean favorite) {
        this.isFavorite = favorite;
    }
}
