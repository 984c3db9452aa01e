package app.stream.data.repo;

import app.core.data.model.Episode;
import app.stream.data.model.MediaInfo;
import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The answer of get_series_info: the series details and its episodes by season.
 */
public class SeriesInfo {
    @SerializedName("info")
    private MediaInfo details;
    private Map<String, List<Episode>> episodes;

    public MediaInfo getDetails() {
        return details;
    }

    /** All episodes, season after season as the server lists them. */
    public List<Episode> getEpisodes() {
        List<Episode> all = new ArrayList<>();
        if (episodes != null) {
            for (List<Episode> season : episodes.values()) {
                if (season != null) {
                    all.addAll(season);
                }
            }
        }
        return all;
    }
}
