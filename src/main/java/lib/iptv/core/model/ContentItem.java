package lib.iptv.core.model;

import com.google.gson.annotations.SerializedName;

/**
 * A notification or banner of the portal. type is "Channel", "Movie", "Series" or another kind
 * such as "Announcement"; link is a stream, movie or series id, or a URL.
 */
public class ContentItem {
    private String title;
    /** HTML text. */
    @SerializedName(value = "message", alternate = {"description"})
    private String message;
    private String image;
    private String type;
    private String link;

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getImage() {
        return image;
    }

    public String getType() {
        return type;
    }

    public String getLink() {
        return link;
    }
}
