/*
 * Tests the live player's on-screen controller and supplies helpers the VOD test reuses: a
 * synthetic tap, the resource id a drawable came from, and a task-by-task run of the main looper.
 * The test opens favourite channel 101. It checks that controls and title hide after five idle
 * seconds and return on a tap, and that the play/pause key pauses and swaps the icon. It also
 * checks that the aspect button flashes an info line and that Next shows the loader before channel
 * 102 plays.
 */
package com.brabetor.ltq.view;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.brabetor.ltq.AppTestBase;
import com.brabetor.ltq.activity.LivePlayerActivity;
import com.puretv.R;

import lib.media.player.controller.PlayerState;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import static com.brabetor.ltq.activity.LivePlayerActivityTest.openFavourite;
import static com.brabetor.ltq.activity.LivePlayerActivityTest.player;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

public class LiveMediaControllerTest extends AppTestBase {

    /** A tap on the player view. */
    public static void tap(View player) {
        // Down and up share one timestamp and the point (10, 10), so the view sees a tap with no
        // movement or hold time.
        long now = SystemClock.uptimeMillis();
        player.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        player.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
        idle();
    }

    public static int iconOf(ImageView view) {
        // The drawable's shadow records the resource id it was created from, so icons are compared
        // by id, not by pixels.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /** Runs the main looper's tasks one at a time until the condition holds (to see a passing state). */
    public static void stepUntil(String what, BooleanSupplier condition) {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // The limit is twenty seconds by the wall clock, not the looper's clock.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            // When nothing is due on the looper, it sleeps briefly so other threads can post work.
            // Otherwise it runs a single task and re-checks, which catches a state that a full
            // idle would pass over.
            if (looper.isIdle()) {
                try {
                    Thread.sleep(2);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            } else {
                looper.runOneTask();
            }
        }
    }

    @Test
    public void controlsLoaderInfoAndPlayIconFollowThePlayer() {
        LivePlayerActivity live = openFavourite(101);
        View controls = live.findViewById(R.id.layoutControls);
        View title = live.findViewById(R.id.txtTitle);
        View loader = live.findViewById(R.id.loader);
        ImageView play = live.findViewById(R.id.btnPlay);
        assertFalse(loader.isShown());
        assertEquals(R.drawable.ic_pause, iconOf(play));
        tap(player(live));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertFalse(controls.isShown());
        assertFalse(title.isShown());
        tap(player(live));
        assertTrue(controls.isShown() && title.isShown());
        assertTrue(live.findViewById(R.id.btnPlaylist).hasFocus());

        live.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE));
        idle();
        assertEquals(PlayerState.PAUSED, player(live).getPlayerState());
        assertEquals(R.drawable.ic_play, iconOf(play));

        live.findViewById(R.id.btnAspect).performClick();
        idle();
        assertTrue(live.findViewById(R.id.txtInfo).isShown());
        waitUntil("the info to hide", () -> !live.findViewById(R.id.txtInfo).isShown());

        live.findViewById(R.id.btnNext).performClick();
        // stepUntil is used here because the loader is shown only between tasks and is hidden
        // again once channel 102 plays.
        stepUntil("the loader", loader::isShown);
        waitUntil("channel 102 to play", () -> player(live).getPlayerState() == PlayerState.PLAYING && !loader.isShown());
        assertEquals(R.drawable.ic_pause, iconOf(play));
    }
}
