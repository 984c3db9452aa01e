/*
 * Toggles the UI Mode page between Q and S mode and checks the isUseSmode preference and whether
 * the settings left menu is shown after each save. Each save is followed by runDelayed before the
 * menu is checked.
 */
package com.brabetor.ltq.settings;

import android.view.View;

import com.brabetor.ltq.settings2.AppPreferences;
import com.puretv.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class UiModeFragmentTest extends SettingsTestBase {

    @Test
    public void sOrQModeIsSavedAndOnlyAChangeRebuildsTheMenu() {
        UiModeFragment page = openPage("UI Mode", UiModeFragment.class);
        View menu = findFragment(home, SettingsFragment2.class).getView().findViewById(R.id.leftmenu);
        AppPreferences prefs = new AppPreferences(home);
        assertFalse(prefs.isUseSmode());
        // Saving the unchanged Q mode must leave the menu shown.
        click(page, R.id.btnSave);
        runDelayed();
        assertTrue(menu.isShown());

        page.getView().findViewById(R.id.rbSMode).performClick();
        click(page, R.id.btnSave);
        runDelayed();
        assertTrue(prefs.isUseSmode());
        assertEquals("INFO\nChanges Saved!\n", lastToastText());
        // In S mode the left menu is no longer shown.
        assertFalse(menu.isShown());

        page.getView().findViewById(R.id.rbQMode).performClick();
        click(page, R.id.btnSave);
        runDelayed();
        assertFalse(prefs.isUseSmode());
        assertTrue(menu.isShown());
    }
}
