/*
 * Robolectric tests for LivePlayerActivity, which open channels either from Home's favourites row
 * or through the shared open function used by the guide and notifications. The tests check the
 * player's DataSource URL and decoder, the info panel, next and previous, the channel list, the
 * playback controls, lifecycle stops and the no-stream case. Helpers find views by visible text,
 * climb to a row by id, read the player's private source field by reflection and dispatch key
 * down/up pairs. The channel list's hide timer runs on the Rx computation scheduler, which one
 * test swaps for a TestScheduler; resetRx undoes the swap after every test.
 */
package com.brabetor.ltq.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brabetor.gmediaplayer.ijk.IJKPlayer;
import com.brabetor.ltq.AppTestBase;
import com.brabetor.ltq.dialogs.SubtitleTrackDialog;
import com.brabetor.ltq.home.HomeFragment;
import com.brabetor.ltq.home.HomeFragment2;
import com.brabetor.ltq.settings2.AppPreferences;
import com.brabetor.ltq.settings2.PlayerUtilsKt;
import com.puretv.R;

import app.media.data.model.Epg;
import app.shared.core.util.UserSession;
import app.stream.data.repo.ContentRepository;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;
import lib.media.player.DataSource;
import lib.media.player.controller.PlayerState;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LivePlayerActivityTest extends AppTestBase {

    /**
     * Restores the default Rx schedulers so that a TestScheduler installed by one test cannot
     * freeze timers in later tests.
     */
    @After
    public void resetRx() {
        RxJavaPlugins.reset();
    }

    /**
     * Depth-first search that returns the first shown TextView whose text equals the given string
     * exactly, or null if none does; contentEquals also matches styled text, and hidden views are
     * skipped so off-screen copies are ignored.
     */
    public static View withText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText()) && root.isShown()) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The row (an ancestor with this id) holding the given text. */
    public static View row(View root, String text, int id) {
        // Climbs from the matching text view through its parents until one has the given id; it
        // returns null when the text is not shown.
        View view = withText(root, text);
        while (view != null && view.getId() != id) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** Focuses a menu row (again if the menu moves focus meanwhile) until the menu takes it: its title turns white. */
    public static void focusMenu(HomeActivity home, String title) {
        // The title's parent is treated as the focusable row.
        TextView row = (TextView) withText(findFragment(home, HomeFragment2.class).getView(), title);
        View item = (View) row.getParent();
        waitUntil("the menu to select " + title, () -> {
            if (item.hasFocus() && row.getCurrentTextColor() == Color.WHITE) {
                return true;
            }
            // Focus is requested again on every poll because the menu may move focus while it
            // animates; white title text marks the row as selected.
            item.requestFocus();
            return false;
        });
    }

    public static IJKPlayer player(LivePlayerActivity live) {
        return live.findViewById(R.id.videoView);
    }

    public static DataSource source(IJKPlayer player) {
        // Reads the player's private field named "source" by reflection, so renaming that field
        // breaks every URL and decoder check.
        return ReflectionHelpers.getField(player, "source");
    }

    public static void key(android.app.Activity live, int code) {
        live.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        live.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        // A down event followed by an up event makes a full key press, and idle lets the handlers
        // that it posts run.
        idle();
    }

    /** Marks the channel a favourite (as the guide's menu does), opens it from Home's favourites row, waits until it plays. */
    public static LivePlayerActivity openFavourite(int streamId) {
        HomeActivity home = openHome("demo", "demo");
        // The stream is added to favourites before the menu is moved to "My Account" and back to
        // "Home", so the Home pane is shown again and includes it.
        ContentRepository.StreamManager.toggleFavorite(ContentRepository.StreamManager.findStream(streamId));
        focusMenu(home, "My Account");
        focusMenu(home, "Home");
        View[] favourite = new View[1];
        waitUntil("the favourites row", () -> findFragment(home, HomeFragment.class) != null
                && (favourite[0] = findFragment(home, HomeFragment.class).getView().findViewById(R.id.favorite_item)) != null);
        favourite[0].performClick();
        // Robolectric only records the started intent, so the player is built from that intent and
        // set up here.
        LivePlayerActivity live = Robolectric.buildActivity(LivePlayerActivity.class, awaitStartedActivity(LivePlayerActivity.class)).setup().get();
        waitUntil("the channel to play", () -> player(live).getPlayerState() == PlayerState.PLAYING);
        return live;
    }

    /** The players' open function for a channel, as the guide and the notifications call it. */
    static ActivityController<LivePlayerActivity> openChannel(HomeActivity home, int streamId) {
        // The stream is passed with the "Default" argument, the stored user and the session's
        // channel repository, just as the guide and notifications do.
        PlayerUtilsKt.openStreamInPlayer(ContentRepository.StreamManager.findStream(streamId), home, "Default",
                ContentRepository.StreamManager.getUserInfo(), UserSession.Companion.getChannelRepository());
        // The controller is returned rather than the activity so tests can drive pause and resume.
        return Robolectric.buildActivity(LivePlayerActivity.class, awaitStartedActivity(LivePlayerActivity.class)).setup();
    }

    @Test
    public void favouritePlaysTheChannelFromTheSessionServerInTheChosenFormatAndDecoder() {
        AppPreferences prefs = new AppPreferences(RuntimeEnvironment.getApplication());
        prefs.setStreamFormat("m3u8");
        prefs.setPlayerSettings("SoftDecoder");
        LivePlayerActivity live = openFavourite(101);
        DataSource source = source(player(live));
        // The URL is the panel base, then /live/<user>/<pass>/<id>, then the chosen format as the
        // extension; here 101 with m3u8 gives /live/demo/demo/101.m3u8.
        assertEquals(panel.baseUrl() + "/live/demo/demo/101.m3u8", source.getUrl());
        assertTrue(source.isLive());
        assertFalse(source.isHardwareDecoding());
    }

    @Test
    public void nativeDecoderIsHardwareAndAnUnknownIdClosesThePlayer() {
        HomeActivity home = openHome("demo", "demo");
        // With "Native", decoding is hardware, and with no format set the URL ends in .ts.
        new AppPreferences(RuntimeEnvironment.getApplication()).setPlayerSettings("Native");
        LivePlayerActivity live = openChannel(home, 102).get();
        assertTrue(source(player(live)).isHardwareDecoding());
        assertEquals(panel.baseUrl() + "/live/demo/demo/102.ts", source(player(live)).getUrl());
        // Stream 999 matches no channel, so the player finishes at once.
        LivePlayerActivity unknown = Robolectric.buildActivity(LivePlayerActivity.class, new Intent().putExtra("stream", 999)).setup().get();
        assertTrue(unknown.isFinishing());
    }

    @Test
    public void infoShowsLogoNumberNameAndTheCurrentAndNextProgrammeInTheClockFormat() {
        new AppPreferences(RuntimeEnvironment.getApplication()).setTimeFormat(24);
        LivePlayerActivity live = openFavourite(101);
        Epg now = ContentRepository.StreamManager.getCurrentProgram("News One", "news.one");
        Epg next = ContentRepository.StreamManager.getNextProgram("News One", "news.one");
        SimpleDateFormat clock = new SimpleDateFormat("HH:mm");
        // The title is the four-digit channel number, then a dash, then the name.
        assertEquals("0001 - News One", text(live, R.id.txtTitle));
        assertEquals("Now: " + now.getTitle(), text(live, R.id.txtCurrentProgram));
        assertEquals(clock.format(new Date(now.getStart())) + " - " + clock.format(new Date(now.getEnd())), text(live, R.id.txtCPTime));
        assertEquals("Next: " + next.getTitle(), text(live, R.id.txtNextProgram));
        assertEquals(clock.format(new Date(next.getStart())) + " - " + clock.format(new Date(next.getEnd())), text(live, R.id.txtNPTime));
        // Elapsed share of the current programme: for a 10:00–11:00 show watched at 10:15, 15 ×
        // 100 / 60 = 25; a tolerance of 1 covers the clock moving on.
        long percent = (System.currentTimeMillis() - now.getStart()) * 100 / (now.getEnd() - now.getStart());
        assertEquals(percent, ((ProgressBar) live.findViewById(R.id.pgbProgress)).getProgress(), 1);
        ImageView logo = live.findViewById(R.id.imgIcon);
        // The launcher icon is the placeholder, so the wait lasts until a different logo has
        // loaded.
        waitUntil("the logo", () -> logo.getDrawable() != null && shadowOf(logo.getDrawable()).getCreatedFromResId() != R.mipmap.ic_launcher);
    }

    @Test
    public void nextAndPreviousPlayTheNeighbouringNumbers() {
        LivePlayerActivity live = openFavourite(101);
        live.findViewById(R.id.btnNext).performClick();
        // Next goes from number 0001 to 0002; Previous goes back, and the URL and state are polled
        // because the switch is asynchronous.
        assertEquals("0002 - World Report 24", text(live, R.id.txtTitle));
        waitUntil("channel 102", () -> source(player(live)).getUrl().endsWith("/102.ts") && player(live).getPlayerState() == PlayerState.PLAYING);
        live.findViewById(R.id.btnPrevious).performClick();
        assertEquals("0001 - News One", text(live, R.id.txtTitle));
        waitUntil("channel 101", () -> source(player(live)).getUrl().endsWith("/101.ts") && player(live).getPlayerState() == PlayerState.PLAYING);
    }

    @Test
    public void channelListWrapsCategoriesPlaysAClickAndHidesOnBackOrAfter20sWithoutKeys() {
        LivePlayerActivity live = openFavourite(101);
        TestScheduler clock = new TestScheduler();
        // The handler is installed after the channel is playing, so only timers subscribed from
        // here on use the test clock.
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        View list = live.findViewById(R.id.layoutChannels);
        live.findViewById(R.id.btnPlaylist).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(list.isShown());
        assertEquals("All", text(live, R.id.txtCategory));
        // The list opens on "All" with the current channel's row focused.
        assertTrue(row(list, "0001 - News One", R.id.channel_item).hasFocus());
        // Categories wrap: going back from "All" reaches "Kids", and D-pad right from "Kids"
        // returns to "All".
        live.findViewById(R.id.btnPrevCategory).performClick();
        assertEquals("Kids", text(live, R.id.txtCategory));
        key(live, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals("All", text(live, R.id.txtCategory));
        key(live, KeyEvent.KEYCODE_DPAD_LEFT);
        row(list, "0007 - Little Stars", R.id.channel_item).performClick();
        assertEquals("0007 - Little Stars", text(live, R.id.txtTitle));
        waitUntil("channel 107", () -> source(player(live)).getUrl().endsWith("/107.ts") && player(live).getPlayerState() == PlayerState.PLAYING);
        key(live, KeyEvent.KEYCODE_BACK);
        assertFalse(list.isShown());
        assertFalse(live.isFinishing());

        live.findViewById(R.id.btnPlaylist).performClick();
        // A key press restarts the 20 s hide timer: 15 s, then a key, then 15 s more is only 15 s
        // since the key, so the list stays; 5 s later it has been 20 s, so the list hides.
        clock.advanceTimeBy(15, TimeUnit.SECONDS);
        key(live, KeyEvent.KEYCODE_DPAD_DOWN);
        clock.advanceTimeBy(15, TimeUnit.SECONDS);
        idle();
        assertTrue(list.isShown());
        clock.advanceTimeBy(5, TimeUnit.SECONDS);
        idle();
        assertFalse(list.isShown());
    }

    @Test
    public void playPauseAspectCycleAndSubtitleTracksFromTheServer() {
        LivePlayerActivity live = openFavourite(101);
        IJKPlayer player = player(live);
        live.findViewById(R.id.btnPlay).performClick();
        assertEquals(PlayerState.PAUSED, player.getPlayerState());
        live.findViewById(R.id.btnPlay).performClick();
        assertEquals(PlayerState.PLAYING, player.getPlayerState());
        // The aspect button cycles Fill, 16:9, Fit, and each press shows the new mode's name.
        for (String ratio : new String[]{"Fill", "16:9", "Fit"}) {
            live.findViewById(R.id.btnAspect).performClick();
            idle();
            assertEquals(ratio, text(live, R.id.txtInfo));
        }
        live.findViewById(R.id.btnSubtitleList).performClick();
        idle();
        View dialog = findFragment(live, SubtitleTrackDialog.class).getView();
        // Only the selected track row has a plain colour background, so the dialog starts with
        // "Off" chosen.
        assertTrue(row(dialog, "Off", R.id.file_item).getBackground() instanceof ColorDrawable);
        assertFalse(row(dialog, "Deutsch", R.id.file_item).getBackground() instanceof ColorDrawable);
        row(dialog, "English", R.id.file_item).performClick();
        idle();
        // Choosing "English" selects track index 1; choosing "Off" later sets index 0.
        assertEquals(1, player.getSelectedTrack());
        assertEquals("English", text(live, R.id.txtInfo));
        live.findViewById(R.id.btnSubtitleList).performClick();
        idle();
        dialog = findFragment(live, SubtitleTrackDialog.class).getView();
        assertTrue(row(dialog, "English", R.id.file_item).getBackground() instanceof ColorDrawable);
        row(dialog, "Off", R.id.file_item).performClick();
        idle();
        assertEquals(0, player.getSelectedTrack());
    }

    @Test
    public void leavingStopsTheChannelReturningPlaysItAgainAndBackWithoutTheListCloses() {
        ActivityController<LivePlayerActivity> controller = openChannel(openHome("demo", "demo"), 103);
        IJKPlayer player = player(controller.get());
        waitUntil("channel 103", () -> player.getPlayerState() == PlayerState.PLAYING);
        // Pausing the activity stops the stream rather than pausing it, and resuming starts it
        // again.
        controller.pause();
        assertEquals(PlayerState.STOPPED, player.getPlayerState());
        controller.resume();
        waitUntil("channel 103 again", () -> player.getPlayerState() == PlayerState.PLAYING);
        // With the channel list hidden, back closes the player.
        key(controller.get(), KeyEvent.KEYCODE_BACK);
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void aChannelWithoutGuideOrStreamShowsNoProgrammeAndTheErrorToast() {
        LivePlayerActivity live = openFavourite(101);
        // Previous from 0001 wraps to 0008, a channel that has neither a guide nor a playable
        // stream.
        live.findViewById(R.id.btnPrevious).performClick();
        assertEquals("0008 - Music Loop", text(live, R.id.txtTitle));
        // All four programme texts are empty, so their concatenation is the empty string.
        assertEquals("", text(live, R.id.txtCurrentProgram) + text(live, R.id.txtCPTime) + text(live, R.id.txtNextProgram) + text(live, R.id.txtNPTime));
        assertEquals(0, ((ProgressBar) live.findViewById(R.id.pgbProgress)).getProgress());
        waitUntil("the error toast", () -> String.valueOf(lastToastText()).contains("Stream currently not available, our team are working on getting this fixed"));
        assertNotEquals(PlayerState.PLAYING, player(live).getPlayerState());
    }
}
