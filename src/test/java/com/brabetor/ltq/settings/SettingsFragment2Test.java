/*
 * Exercises the two-column settings screen: clicking My Settings opens it with the full menu and
 * General Settings on the right, focusing another entry swaps the right pane to its page, and both
 * the back arrow and the Back key leave it for the home menu, which is back on My Settings.
 */
package com.brabetor.ltq.settings;

import android.view.KeyEvent;

import com.brabetor.ltq.home.HomeFragment2;
import com.puretv.R;

import org.junit.Test;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class SettingsFragment2Test extends SettingsTestBase {

    @Test
    public void clickOnMySettingsOpensTheMenuWithGeneralAnEntryOpensItsPageAndBackReturnsHome() {
        SettingsFragment2 settings = openSettings();
        String text = visibleText(settings.getView());
        assertTrue(text, text.contains("General Settings\nSmart Switch\nParental Control\nUI Mode\nThemes\nRecording Path\n"
                + "Stream Format\nTime Format\nEPG Timeline\nSelect Player\nSelect Decoder\nAutomation\nSETTINGS\n"));
        assertNotNull(findFragment(home, GeneralSettingsFragment.class));

        StreamFormatFragment page = focus(settings, "Stream Format", StreamFormatFragment.class);
        assertSame(page, settings.getActiveSubFragment());
        // The right pane holds one page at a time, so the General page is gone once Stream Format
        // takes over.
        assertNull(findFragment(home, GeneralSettingsFragment.class));

        click(settings, R.id.btn2);
        assertNull(findFragment(home, SettingsFragment2.class));
        HomeFragment2 menu = findFragment(home, HomeFragment2.class);
        awaitMenu(menu, "My Settings");

        row(menu, "My Settings").performClick();
        idle();
        assertNotNull(findFragment(home, SettingsFragment2.class));
        // Back is sent as a down and up pair, as a remote sends it, and the settings must be gone
        // once the events have run.
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
        assertNull(findFragment(home, SettingsFragment2.class));
        assertNotNull(findFragment(home, HomeFragment2.class));
    }
}
