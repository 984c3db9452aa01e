// Stand-in for the Caster library (com.mradzinski.caster): no Google Cast here, so no cast session ever starts.
package com.mradzinski.caster;

import android.app.Activity;

import androidx.mediarouter.app.MediaRouteButton;

public class Caster {

    private final CasterPlayer player = new CasterPlayer();
    private MediaRouteButton mediaRouteButton;

    private Caster() {
    }

    /** The real library returns null when Play Services are missing; callers check GoogleApiAvailability first. */
    public static Caster create(Activity activity) {
        return new Caster();
    }

    /** Keeps the button; with no cast framework there is no route to offer and no introduction overlay. */
    public void setupMediaRouteButton(MediaRouteButton mediaRouteButton, boolean withIntroductionOverlay) {
        this.mediaRouteButton = mediaRouteButton;
    }

    /** There is never a cast session on this machine. */
    public boolean isConnected() {
        return false;
    }

    public CasterPlayer getPlayer() {
        return player;
    }
}
