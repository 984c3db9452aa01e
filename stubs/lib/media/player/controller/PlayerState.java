// Stand-in for the player module's PlayerState: the states IJKPlayer goes through and reports to its controller.
package lib.media.player.controller;

public enum PlayerState {
    IDLE,
    BUFFERING,
    PLAYING,
    PAUSED,
    STOPPED,
    COMPLETED,
    ERROR,
    RELEASED
}
