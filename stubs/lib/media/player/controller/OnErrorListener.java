// Stand-in for the player module's OnErrorListener: told on the main thread when a source cannot be played.
package lib.media.player.controller;

public interface OnErrorListener {
    /** what: android.media.MediaPlayer.MEDIA_ERROR_UNKNOWN; extra: the HTTP status, or MEDIA_ERROR_IO / MEDIA_ERROR_TIMED_OUT. */
    void onError(int what, int extra);
}
