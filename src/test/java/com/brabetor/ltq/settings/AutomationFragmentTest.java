/*
 * Covers the Automation settings page: its two auto-sync boxes start checked, Save stores each box
 * in its own preference and shows a saved toast, and with both off a fresh start of the home
 * screen leaves stale playlist and guide timestamps alone while the manual Update Playlist item
 * still refreshes the playlist.
 */
package com.brabetor.ltq.settings;

import android.widget.CheckBox;

import com.brabetor.ltq.activity.HomeActivity;
import com.brabetor.ltq.dialogs.ProgressDialogFragment;
import com.brabetor.ltq.settings2.AppPreferences;
import com.puretv.R;

import lib.iptv.core.utils.Preferences;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class AutomationFragmentTest extends SettingsTestBase {

    @Test
    public void epgAndPlaylistAutoSyncBoxesAreSavedEachToItsOwnSetting() {
        AutomationFragment page = openPage("Automation", AutomationFragment.class);
        CheckBox epg = page.getView().findViewById(R.id.chkRefreshEpg);
        CheckBox playlist = page.getView().findViewById(R.id.chkRefreshPlaylist);
        assertTrue(epg.isChecked() && playlist.isChecked());
        epg.performClick();
        click(page, R.id.btnSave);
        assertEquals("INFO\nChanges Saved!\n", lastToastText());
        AppPreferences prefs = new AppPreferences(home);
        assertFalse(prefs.isAutoSyncEpg());
        assertTrue(prefs.isAutoSyncPlaylist());
        // Flipping both boxes at once catches a save that writes one box into the other's setting.
        epg.performClick();
        playlist.performClick();
        click(page, R.id.btnSave);
        assertTrue(prefs.isAutoSyncEpg());
        assertFalse(prefs.isAutoSyncPlaylist());
    }

    @Test
    public void withBothBoxesOffAStartReloadsNothingStaleAndUpdatePlaylistStillDoes() {
        AutomationFragment page = openPage("Automation", AutomationFragment.class);
        click(page, R.id.chkRefreshEpg);
        click(page, R.id.chkRefreshPlaylist);
        click(page, R.id.btnSave);
        // Two days before now in milliseconds, 86 400 000 being one day, so both kinds of data
        // look old enough to reload.
        long stale = System.currentTimeMillis() - 2 * 86_400_000L;
        Preferences.Companion.setLastDataUpdate(stale);
        Preferences.Companion.setLastEpgUpdate(stale);
        // Building a new HomeActivity with the same intent replays an app start, the point where
        // automatic reloads would begin.
        HomeActivity again = Robolectric.buildActivity(HomeActivity.class, home.getIntent()).setup().get();
        settle(1000);
        // No progress dialog and unchanged timestamps together show that nothing was reloaded.
        assertNull(findFragment(again, ProgressDialogFragment.class));
        assertEquals(stale, Preferences.Companion.getLastDataUpdate());
        assertEquals(stale, Preferences.Companion.getLastEpgUpdate());

        again.findViewById(R.id.btn1).performClick();
        clickPopupItem("Update Playlist");
        waitUntil("the playlist update", () -> Preferences.Companion.getLastDataUpdate() > stale);
    }
}
