// Stand-in for the player module's MediaController: the controls overlay a player drives (LiveMediaController, VodMediaController).
package lib.media.player.controller;

public interface MediaController {

    /** keepVisible: the player will not hide the controls by itself (it does so while paused). */
    void showControls(boolean keepVisible);

    void hideControls();

    /** A short message (aspect ratio, subtitle track, volume). */
    void showInfo(String info);

    /** The subtitle text to show now ("" clears it). */
    void setSubTitles(String text);

    void showLoader();

    void hideLoader();

    /** current: the state the player is in; target: the state it is heading for (PLAYING or PAUSED while buffering). */
    void onStateChanged(PlayerState current, PlayerState target);
}
