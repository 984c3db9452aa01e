// Stand-in for the player module's PlayerInfo: the info codes IJKPlayer passes to OnInfoListener.
package lib.media.player.controller;

import android.media.MediaPlayer;

public class PlayerInfo {

    public static final int BUFFERING_START = MediaPlayer.MEDIA_INFO_BUFFERING_START;
    public static final int BUFFERING_END = MediaPlayer.MEDIA_INFO_BUFFERING_END;
    /** A non-live source played to its end (no MediaPlayer info code means that, so one past the 9xx range). */
    public static final int COMPLETED = 1000;

    protected PlayerInfo() {
    }

    public static int completedCode() {
        return COMPLETED;
    }
}
