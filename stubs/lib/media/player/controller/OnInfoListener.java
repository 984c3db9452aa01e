// Stand-in for the player module's OnInfoListener: told on the main thread about buffering and completion.
package lib.media.player.controller;

public interface OnInfoListener {
    /** what: one of the PlayerInfo codes. */
    void onInfo(int what, int extra);
}
