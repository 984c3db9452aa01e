// Stand-in for the Caster library's CasterPlayer: records the media it was asked to play (no cast device).
package com.mradzinski.caster;

import java.util.ArrayList;
import java.util.List;

public class CasterPlayer {

    private final List<MediaData> loaded = new ArrayList<>();

    CasterPlayer() {
    }

    public void loadMediaAndPlay(MediaData mediaData) {
        loaded.add(mediaData);
    }

    /** Stand-in addition: what loadMediaAndPlay received, oldest first. */
    public List<MediaData> getLoadedMedia() {
        return new ArrayList<>(loaded);
    }
}
