package com.brabetor.ltq.settings;

import android.graphics.Color;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.brabetor.epg.EPGViewer;
import com.brabetor.gmediaplayer.ijk.IJKPlayer;
import com.brabetor.ltq.AppTestBase;
import com.brabetor.ltq.activity.LivePlayerActivity;
import com.brabetor.ltq.download.TvGuideFragment;
import com.brabetor.ltq.activity.HomeActivity;
import com.brabetor.ltq.home.HomeFragment2;

import com.puretv.R;

import lib.media.player.controller.PlayerState;

import org.robolectric.Robolectric;

import java.time.Duration;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Opens the settings as the user does: Home, a click on My Settings, then an entry of its menu. */
abstract class SettingsTestBase extends AppTestBase {
    protected HomeActivity home;

    /** The row (the clickable item) showing that title. */
    static View row(Fragment screen, String title) {
        View view = clickableWithText(screen.getView(), title);
        assertNotNull("no row " + title, view);
        return view;
    }

    /** Runs the main looper's delayed work (a menu's delayed focus, animations): its clock is paused. */
    static void runDelayed() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
    }

    /** Runs the menu's delayed focus, then waits until the menu took that row: its title turns white. */
    static void awaitMenu(Fragment menu, String title) {
        runDelayed();
        TextView text = row(menu, title).findViewById(R.id.txtMenuTitle);
        waitUntil("the menu on " + title, () -> text.getCurrentTextColor() == Color.WHITE);
    }

    /** Focuses a menu row as the D-pad would and waits for the screen of that type it opens. */
    <T extends Fragment> T focus(Fragment menu, String title, Class<T> type) {
        row(menu, title).requestFocus();
        awaitMenu(menu, title);
        waitUntil(type.getSimpleName(), () -> findFragment(home, type) != null);
        return findFragment(home, type);
    }

    HomeFragment2 openHomeMenu() {
        home = openHome("demo", "demo");
        HomeFragment2 menu = findFragment(home, HomeFragment2.class);
        awaitMenu(menu, "Home");
        return menu;
    }

    SettingsFragment2 openSettings() {
        row(openHomeMenu(), "My Settings").performClick();
        idle();
        SettingsFragment2 settings = findFragment(home, SettingsFragment2.class);
        awaitMenu(settings, "General Settings");
        return settings;
    }

    /** The two-column settings with the entry of that title focused: its page in the right pane. */
    <T extends Fragment> T openPage(String title, Class<T> page) {
        return focus(openSettings(), title, page);
    }

    /** The settings' back arrow: Home again, its menu back on My Settings. */
    HomeFragment2 backHome() {
        click(findFragment(home, SettingsFragment2.class), R.id.btn2);
        HomeFragment2 menu = findFragment(home, HomeFragment2.class);
        awaitMenu(menu, "My Settings");
        return menu;
    }

    /** Home's TV Guide row focused: the guide in the right pane, once its channels are in. */
    TvGuideFragment guidePane(HomeFragment2 menu) {
        TvGuideFragment guide = focus(menu, "TV Guide", TvGuideFragment.class);
        waitUntil("the guide's channels", () -> !grid(guide).getChannels().isEmpty());
        return guide;
    }

    static EPGViewer grid(Fragment guide) {
        return guide.getView().findViewById(R.id.epgViewer);
    }

    /** OK twice on the guide's first channel: the live player, started as Android would, once it plays. */
    LivePlayerActivity playFromGuide(TvGuideFragment guide) {
        grid(guide).requestFocus();
        for (int i = 0; i < 2; i++) {
            home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
            home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER));
            idle();
        }
        LivePlayerActivity live = Robolectric.buildActivity(LivePlayerActivity.class, awaitStartedActivity(LivePlayerActivity.class)).setup().get();
        IJKPlayer player = live.findViewById(R.id.videoView);
        waitUntil("the channel to play", () -> player.getPlayerState() == PlayerState.PLAYING);
        return live;
    }

    void click(Fragment screen, int id) {
        screen.getView().findViewById(id).performClick();
        idle();
    }
}
