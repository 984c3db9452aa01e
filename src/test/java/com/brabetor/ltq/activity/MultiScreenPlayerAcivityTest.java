/*
 * Exercises the multi-screen player, reached as a user would reach it: through Home's multi-screen
 * button and its count popup. openMultiScreen chooses the tile count, and the tests then check
 * which of the six frames show and how focus marks a tile as selected. Clicking a tile opens a
 * channel popup, and the channel picked there plays muted in that tile. Category stepping in the
 * popup acts on key release and wraps at both ends, and stopping the activity releases every
 * player.
 */
package com.brabetor.ltq.activity;

import android.view.KeyEvent;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brabetor.gmediaplayer.ijk.IJKPlayer;
import com.brabetor.ltq.AppTestBase;
import com.brabetor.ltq.home.HomeFragment2;
import com.puretv.R;

import lib.media.player.DataSource;
import lib.media.player.controller.PlayerState;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPopupMenu;

import static com.brabetor.ltq.activity.LivePlayerActivityTest.row;
import static com.brabetor.ltq.activity.LivePlayerActivityTest.source;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MultiScreenPlayerAcivityTest extends AppTestBase {

    /**
     * Indexed alike: FRAMES[i] is the tile container whose player view is PLAYERS[i].
     */
    private static final int[] FRAMES = {R.id.videoFrame1, R.id.videoFrame2, R.id.videoFrame3, R.id.videoFrame4, R.id.videoFrame5, R.id.videoFrame6};
    private static final int[] PLAYERS = {R.id.videoView1, R.id.videoView2, R.id.videoView3, R.id.videoView4, R.id.videoView5, R.id.videoView6};

    /** Home's multi-screen button, then the given count in its popup. */
    static ActivityController<MultiScreenPlayerAcivity> openMultiScreen(String count) {
        HomeActivity home = openHome("demo", "demo");
        findFragment(home, HomeFragment2.class).getView().findViewById(R.id.btn4).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // Matches the popup entry by its title text, so an unknown count clicks nothing and no
        // multi-screen activity is started.
        for (int i = 0; i < menu.getMenu().size(); i++) {
            if (count.contentEquals(menu.getMenu().getItem(i).getTitle())) {
                // Calls the item listener directly, as a tap on that entry would.
                shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(i));
            }
        }
        return Robolectric.buildActivity(MultiScreenPlayerAcivity.class, awaitStartedActivity(MultiScreenPlayerAcivity.class)).setup();
    }

    @Test
    public void fourTilesAPickedChannelPlaysMutedInTheClickedTileAndStopReleasesAll() {
        ActivityController<MultiScreenPlayerAcivity> controller = openMultiScreen("4");
        MultiScreenPlayerAcivity screens = controller.get();
        // Four tiles use frames 1, 2, 4 and 5, while frames 3 and 6 stay hidden.
        boolean[] shown = {true, true, false, true, true, false};
        for (int i = 0; i < 6; i++) {
            assertEquals("tile " + (i + 1), shown[i], screens.findViewById(FRAMES[i]).isShown());
        }
        View tile = screens.findViewById(R.id.videoFrame4);
        tile.requestFocus();
        // Focus alone marks a tile selected, and moving focus to tile 5 clears the mark on tile 4.
        assertTrue(tile.isSelected());
        screens.findViewById(R.id.videoFrame5).requestFocus();
        assertFalse(tile.isSelected());

        tile.performClick();
        idle();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        View list = popup.getContentView();
        assertTrue(visibleText(list).startsWith("All\n0001 - News One\n0002 - World Report 24"));
        list.findViewById(R.id.btnNextCategory).performClick();
        // Two steps from "All" land on "News", so exactly one category lies between them.
        list.findViewById(R.id.btnNextCategory).performClick();
        assertTrue(visibleText(list).startsWith("News\n0001 - News One\n0002 - World Report 24\n"));
        row(list, "0002 - World Report 24", R.id.channel_item).performClick();
        assertFalse(popup.isShowing());
        // The tile's thumbnail hides once a channel has been picked for it.
        assertFalse(screens.findViewById(R.id.imgThumb4).isShown());
        IJKPlayer player = screens.findViewById(R.id.videoView4);
        waitUntil("tile 4 to play", () -> player.getPlayerState() == PlayerState.PLAYING);
        DataSource source = source(player);
        assertEquals(panel.baseUrl() + "/live/demo/demo/102.ts", source.getUrl());
        // A volume of 0 means the tile plays muted, and tile 1, never picked, stays IDLE.
        assertEquals(0f, source.getVolume(), 0f);
        assertEquals(PlayerState.IDLE, ((IJKPlayer) screens.findViewById(R.id.videoView1)).getPlayerState());

        // Pausing and then stopping the activity releases all six players, hidden tiles included.
        controller.pause().stop();
        for (int id : PLAYERS) {
            assertEquals(PlayerState.RELEASED, ((IJKPlayer) screens.findViewById(id)).getPlayerState());
        }
    }

    @Test
    public void playlistPopupStepsAndWrapsCategoriesOnKeyReleaseOnly() {
        MultiScreenPlayerAcivity screens = openMultiScreen("2").get();
        // With two tiles, frame 4 is hidden.
        assertFalse(screens.findViewById(R.id.videoFrame4).isShown());
        screens.findViewById(R.id.videoFrame2).performClick();
        idle();
        View list = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        View category = list.findViewById(R.id.txtCategory);
        list.findViewById(R.id.playlistView).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
        // A key press alone leaves the category as it was, and only the release steps it.
        assertEquals("All", ((TextView) category).getText().toString());
        list.findViewById(R.id.playlistView).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_LEFT));
        // Left from "All" wraps to the last category, "Kids", and right from there wraps back to
        // "All".
        assertTrue(visibleText(list).startsWith("Kids\n0007 - Little Stars\n"));
        list.findViewById(R.id.playlistView).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_RIGHT));
        assertEquals("All", ((TextView) category).getText().toString());
    }
}
