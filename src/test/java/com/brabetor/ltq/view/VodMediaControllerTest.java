/*
 * Exercises the VOD player's controller in two ways. The first test logs in as demo, opens stream
 * 301 through openStreamInPlayer and builds VodPlayerActivity from the intent the app started. It
 * then checks hiding and showing the controls, the stop and play keys with the loader and icon,
 * and the aspect info line. The second test builds a VodMediaController directly from the
 * application. It checks that the play, fast-forward and rewind buttons and a user seek reach the
 * four subscribed listeners in that order.
 */
package com.brabetor.ltq.view;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.brabetor.gmediaplayer.ijk.IJKPlayer;
import com.brabetor.ltq.AppTestBase;
import com.brabetor.ltq.activity.HomeActivity;
import com.brabetor.ltq.activity.VodPlayerActivity;
import com.brabetor.ltq.settings2.PlayerUtilsKt;
import com.puretv.R;

import app.shared.core.util.UserSession;
import app.stream.data.repo.ContentRepository;
import lib.media.player.controller.PlayerState;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static com.brabetor.ltq.activity.LivePlayerActivityTest.key;
import static com.brabetor.ltq.view.LiveMediaControllerTest.iconOf;
import static com.brabetor.ltq.view.LiveMediaControllerTest.stepUntil;
import static com.brabetor.ltq.view.LiveMediaControllerTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class VodMediaControllerTest extends AppTestBase {

    @Test
    public void controlsLoaderInfoAndPlayIconFollowThePlayer() {
        HomeActivity home = openHome("demo", "demo");
        PlayerUtilsKt.openStreamInPlayer(ContentRepository.StreamManager.findStream(301), home, "Default",
                ContentRepository.StreamManager.getUserInfo(), UserSession.Companion.getChannelRepository());
        // Robolectric only records a startActivity call, so the activity is built and set up here
        // from the captured intent.
        VodPlayerActivity vod = Robolectric.buildActivity(VodPlayerActivity.class, awaitStartedActivity(VodPlayerActivity.class)).setup().get();
        IJKPlayer player = vod.findViewById(R.id.videoView);
        View loader = vod.findViewById(R.id.loader);
        View controls = vod.findViewById(R.id.layoutControls);
        ImageView play = vod.findViewById(R.id.btnPlay);
        waitUntil("the movie to play", () -> player.getPlayerState() == PlayerState.PLAYING && !loader.isShown());
        assertEquals(R.drawable.ic_pause, iconOf(play));

        tap(player);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertFalse(controls.isShown());
        assertFalse(vod.findViewById(R.id.txtTitle).isShown());
        tap(player);
        assertTrue(controls.isShown());
        // Unlike the live player, where Playlist takes focus, here the play button has focus when
        // the controls reappear.
        assertTrue(play.hasFocus());

        key(vod, KeyEvent.KEYCODE_MEDIA_STOP);
        assertEquals(PlayerState.STOPPED, player.getPlayerState());
        assertEquals(R.drawable.ic_play, iconOf(play));
        vod.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_PLAY));
        // The loader must appear before playback resumes; stepUntil catches it between tasks.
        stepUntil("the loader", loader::isShown);
        waitUntil("the movie to play again", () -> player.getPlayerState() == PlayerState.PLAYING && !loader.isShown());
        assertEquals(R.drawable.ic_pause, iconOf(play));

        vod.findViewById(R.id.btnAspect).performClick();
        idle();
        assertTrue(vod.findViewById(R.id.txtInfo).isShown());
        waitUntil("the info to hide", () -> !vod.findViewById(R.id.txtInfo).isShown());
    }

    @Test
    public void aControllerMadeInCodeSendsItsButtonsAndDrags() {
        VodMediaController controller = new VodMediaController(RuntimeEnvironment.getApplication());
        java.util.List<Object> sent = new java.util.ArrayList<>();
        // All four listeners add to one list, so the final assertion checks order as well as
        // values.
        controller.getPlayPauseListener().subscribe(sent::add);
        controller.getFforwardListener().subscribe(sent::add);
        controller.getFrewindListener().subscribe(sent::add);
        controller.getSeekListener().subscribe(sent::add);
        controller.findViewById(R.id.btnPlay).performClick();
        controller.findViewById(R.id.btnFForward).performClick();
        controller.findViewById(R.id.btnFRewind).performClick();
        android.widget.SeekBar seekbar = controller.findViewById(R.id.seekbar);
        // The listener is called directly with fromUser true, as a drag would, and the progress 42
        // must reach the seek listener.
        shadowOf(seekbar).getOnSeekBarChangeListener().onProgressChanged(seekbar, 42, true);
        // The buttons emit kotlin Unit, and the seek emits the progress as an Integer.
        assertEquals(java.util.Arrays.asList(kotlin.Unit.INSTANCE, kotlin.Unit.INSTANCE, kotlin.Unit.INSTANCE, 42), sent);
    }
}
