package com.brabetor.ltq.models;

/**
 * A subtitle track of the player: its index (0 = subtitles off) and title.
 */
public class SubtitleTrackItem {
    private int index;
    private String title;

    public SubtitleTrackItem() {
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
