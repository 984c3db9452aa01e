package com.brabetor.ltq.settings;

import android.widget.CheckBox;

import com.brabetor.ltq.settings2.AppPreferences;
import com.puretv.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
        epg.performClick();
        playlist.performClick();
        click(page, R.id.btnSave);
        assertTrue(prefs.isAutoSyncEpg());
        assertFalse(prefs.isAutoSyncPlaylist());
    }
}
