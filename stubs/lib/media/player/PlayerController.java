// Stand-in for the player module's PlayerController: the player interface IJKPlayer implements.
package lib.media.player;

import com.brabetor.ltq.models.SubtitleTrackItem;

import java.util.List;

import lib.media.player.controller.MediaController;
import lib.media.player.controller.OnErrorListener;
import lib.media.player.controller.OnInfoListener;
import lib.media.player.controller.PlayerState;

public interface PlayerController {

    void setVideoController(MediaController controller);

    void setOnErrorListener(OnErrorListener listener);

    void setOnInfoListener(OnInfoListener listener);

    /** Stops what is playing and keeps the source for start/play. */
    void setDataSource(DataSource source);

    /** Opens the source at position (ms); PLAYING afterwards when it autoplays, else PAUSED. */
    void start(long position);

    /** Opens the source at position (ms) and plays it, whatever its autoplay setting. */
    void play(long position);

    void pause();

    void resume();

    void stop();

    void release();

    void seekTo(long position);

    void seekTo(int position);

    void seekBy(long offset);

    /** Position in ms (sic). */
    long getCurrentPostion();

    /** Length in ms; 0 for a live source or before the source is open. */
    long getLength();

    PlayerState getPlayerState();

    void setAspectRatio(AspectRatio ratio);

    /** The source's subtitle tracks after an "Off" entry of index 0. */
    List<SubtitleTrackItem> getSubtitlesTrackList();

    /** Index of the shown subtitle track, 0 when none. */
    int getSelectedTrack();

    void setSubtitleTrack(int index);

    void clearSubtitleTrack();
}
