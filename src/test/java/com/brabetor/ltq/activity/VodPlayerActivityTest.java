/*
 * Runs the VOD player against the test panel with two clocks under control. The main looper drives
 * the player's position, and an Rx TestScheduler installed as the computation scheduler drives the
 * app's timers. Tests reach the player through the details screens, or by handing it a "paths"
 * extra of title/URL pairs. They check the on-screen times, the position saved per URL every 30
 * seconds and the resume prompt it triggers, and the move to the next item at the end. They also
 * cover seek steps, play/pause, aspect and subtitles, and the error shown for a stream the panel
 * does not serve.
 */
package com.brabetor.ltq.activity;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.SeekBar;

import com.brabetor.gmediaplayer.ijk.IJKPlayer;
import com.brabetor.ltq.AppTestBase;
import com.brabetor.ltq.browse2.MovieDetailFragmentTest;
import com.brabetor.ltq.browse2.SeriesDetailFragmentTest;
import com.brabetor.ltq.dialogs.AlertDialogFragment;
import com.brabetor.ltq.dialogs.SubtitleTrackDialog;
import com.puretv.R;

import app.stream.data.repo.ContentRepository;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;
import lib.media.player.controller.PlayerState;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class VodPlayerActivityTest extends AppTestBase {
    /**
     * Saved positions are read back from here by stream URL, and read 0 before the first save and
     * after a clear.
     */
    static final ContentRepository REPO = ContentRepository.StreamManager;
    /** The player's timers (Rx on the computation scheduler) follow this clock, the player's position the looper's. */
    final TestScheduler rx = new TestScheduler();

    @After
    public void resetRx() {
        // Undoes the scheduler handler set in start, so later tests get Rx's normal schedulers.
        RxJavaPlugins.reset();
    }

    /** What the app starts for the Play button of this movie's details. */
    static Intent playMovie(String title) {
        HomeActivity home = MovieDetailFragmentTest.openDetails("Movies on Demand", title);
        home.findViewById(R.id.btnPlay).performClick();
        return awaitStartedActivity(VodPlayerActivity.class);
    }

    ActivityController<VodPlayerActivity> start(Intent intent) {
        // Installed before the activity is built, so any timer created while it starts already
        // runs on the test clock.
        RxJavaPlugins.setComputationSchedulerHandler(s -> rx);
        return Robolectric.buildActivity(VodPlayerActivity.class, intent).setup();
    }

    static IJKPlayer player(VodPlayerActivity vod) {
        return vod.findViewById(R.id.videoView);
    }

    static void awaitPlaying(VodPlayerActivity vod) {
        waitUntil("playback", () -> player(vod).getPlayerState() == PlayerState.PLAYING);
    }

    /** Lets this much time pass for the player and for the app's timers. */
    void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        // Both clocks move by the same amount, keeping the player's position and the app's timers
        // in step, and idle() then runs whatever became due.
        rx.advanceTimeBy(millis, TimeUnit.MILLISECONDS);
        idle();
    }

    @Test
    public void playsTheGivenItemOfThePlaylistWithTitlePositionDurationAndSeekBarFollowingPlayback() {
        VodPlayerActivity vod = start(SeriesDetailFragmentTest.watchEpisode("Harbour Street", "Low Tide")).get();
        awaitPlaying(vod);
        assertEquals("Low Tide", text(vod, R.id.txtTitle));
        advance(1000);
        // A total of 00:46:00 is 2760 s, which is also the seek bar's maximum, so the bar counts
        // whole seconds.
        assertEquals("00:46:00", text(vod, R.id.txtTotalTime));
        assertEquals("00:00:01", text(vod, R.id.txtCurrentTime));
        // 1000 + 64000 ms of play gives 65 s, shown as 00:01:05 and as progress 65.
        advance(64000);
        assertEquals("00:01:05", text(vod, R.id.txtCurrentTime));
        SeekBar seek = vod.findViewById(R.id.seekbar);
        assertEquals(2760, seek.getMax());
        assertEquals(65, seek.getProgress());
    }

    @Test
    public void thePositionIsSavedEvery30sAndASavedOneOffersResumeOrStartOver() {
        Intent intent = playMovie("The Long Road");
        String url = panel.baseUrl() + "/movie/demo/demo/301.mp4";
        ActivityController<VodPlayerActivity> first = start(intent);
        awaitPlaying(first.get());
        advance(29000);
        // At 29 s nothing has been saved yet, and the first save lands at the 30 s mark, within
        // 200 ms of 30000.
        assertEquals(0L, REPO.getPosition(url));
        advance(1000);
        assertEquals(30000L, REPO.getPosition(url), 200);
        advance(30000);
        assertEquals(60000L, REPO.getPosition(url), 200);
        first.pause().stop().destroy();

        // Starting the same intent again finds the saved position and asks before playing.
        VodPlayerActivity again = start(intent).get();
        AlertDialogFragment ask = findFragment(again, AlertDialogFragment.class);
        String asked = dialogText(ask.getDialog());
        assertTrue(asked, asked.contains("INFO") && asked.contains("Do you want to resume stream from last position"));
        clickableWithText(ask.getDialog().getWindow().getDecorView(), "Resume").performClick();
        awaitPlaying(again);
        // Resume seeks to the saved position, within 200 ms.
        assertEquals(REPO.getPosition(url), player(again).getCurrentPostion(), 200);

        VodPlayerActivity over = start(intent).get();
        ask = findFragment(over, AlertDialogFragment.class);
        clickableWithText(ask.getDialog().getWindow().getDecorView(), "Start Over").performClick();
        awaitPlaying(over);
        // Start Over clears the saved position and plays from 0.
        assertEquals(0L, REPO.getPosition(url));
        assertEquals(0L, player(over).getCurrentPostion(), 300);
    }

    @Test
    public void atTheEndThePositionIsClearedAndTheNextItemPlays() {
        VodPlayerActivity vod = start(SeriesDetailFragmentTest.watchEpisode("Harbour Street", "Low Tide")).get();
        String url = panel.baseUrl() + "/series/demo/demo/4012.mp4";
        awaitPlaying(vod);
        advance(30000);
        assertEquals(30000L, REPO.getPosition(url), 200);
        // 30000 + 2730000 ms reaches the episode's full 2760000 ms length, and finishing clears
        // its saved position.
        advance(2730000);
        assertEquals(0L, REPO.getPosition(url));
        advance(200);
        // 200 ms later the next item of the playlist is loaded.
        assertEquals("The Fair", text(vod, R.id.txtTitle));
        awaitPlaying(vod);
        assertEquals(0L, player(vod).getCurrentPostion(), 300);
        // The second item runs 2640000 ms, and one more second lets it finish; the title stays, so
        // nothing follows it.
        advance(2640000 + 1000);
        assertEquals(PlayerState.COMPLETED, player(vod).getPlayerState());
        assertEquals("The Fair", text(vod, R.id.txtTitle));
    }

    @Test
    public void fastForwardAndRewindAdd20sAPressSummedAndPlayPauseAspectAndSubtitlesAct() {
        VodPlayerActivity vod = start(playMovie("The Long Road")).get();
        awaitPlaying(vod);
        vod.findViewById(R.id.btnFForward).performClick();
        vod.findViewById(R.id.btnFForward).performClick();
        vod.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_FAST_FORWARD));
        // Each press, by button or by media key, adds 20 s, and the running total shows before it
        // is applied: 3 × 20 = 60.
        assertEquals("+60s", text(vod, R.id.txtInfo));
        advance(500);
        // The jump applies after the presses: 60 s plus the 500 ms played gives 60500.
        assertEquals(60500L, player(vod).getCurrentPostion(), 200);
        vod.findViewById(R.id.btnFRewind).performClick();
        vod.findViewById(R.id.btnFRewind).performClick();
        assertEquals("-40s", text(vod, R.id.txtInfo));
        advance(500);
        // Two rewinds sum to −40 s: 60500 − 40000 + 500 ms played = 21000.
        assertEquals(21000L, player(vod).getCurrentPostion(), 200);

        vod.findViewById(R.id.btnPlay).performClick();
        advance(300);
        assertEquals(PlayerState.PAUSED, player(vod).getPlayerState());
        // Releasing the media play/pause key toggles the player back to PLAYING.
        vod.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE));
        advance(300);
        assertEquals(PlayerState.PLAYING, player(vod).getPlayerState());

        vod.findViewById(R.id.btnAspect).performClick();
        idle();
        // The first aspect press names the new mode in the info text, here "Fill".
        assertEquals("Fill", text(vod, R.id.txtInfo));
        vod.findViewById(R.id.btnSubtitles).performClick();
        idle();
        assertNotNull(findFragment(vod, SubtitleTrackDialog.class));
    }

    @Test
    public void aStreamThePanelDoesNotServeIsToldOf() {
        openHome("demo", "demo");
        java.util.ArrayList<kotlin.Pair<String, String>> paths = new java.util.ArrayList<>();
        paths.add(new kotlin.Pair<>("Gone", panel.baseUrl() + "/movie/demo/demo/399.mp4"));
        // A one-item playlist whose URL the panel does not serve.
        VodPlayerActivity vod = start(new Intent().putExtra("paths", paths)).get();
        waitUntil("the error", () -> player(vod).getPlayerState() == PlayerState.ERROR);
        idle();
        assertTrue(lastToastText().contains("Stream currently not available"));
    }
}
