/*
 * Gson target for the info object of the movie, series and episode answers, with read-only getters
 * and no Realm storage.
 */
package app.stream.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * The "info" part of get_vod_info, get_series_info and of each episode.
 */
public class MediaInfo {
    private String name;
    /**
     * Filled from cover or movie_image, whichever key the answer uses.
     */
    @SerializedName(value = "cover", alternate = {"movie_image"})
    private String cover;
    private String plot;
    private String genre;
    /**
     * Accepts both the releaseDate and releasedate spellings.
     */
    @SerializedName(value = "releaseDate", alternate = {"releasedate"})
    private String releaseDate;
    private String rating;

    public String getName() {
        return name;
    }

    public String getCover() {
        return cover;
    }

    public String getPlot() {
        return plot;
    }

    public String getGenre() {
        return genre;
    }

    public String getReleaseDate() {
        return releaseDate;
    }

    public String getRating() {
        return rating;
    }
}
