/*
 * Exercises the settings list shown on Home when My Settings is focused: each entry with its
 * one-line description, the lock icon on Parental Control, and that clicking a row replaces Home
 * with the two-column settings focused on that entry's page.
 */
package com.brabetor.ltq.settings;

import android.view.View;
import android.widget.ImageView;

import com.brabetor.ltq.home.HomeFragment2;
import com.puretv.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingsFragmentTest extends SettingsTestBase {

    @Test
    public void focusOnMySettingsListsTheEntriesAndARowOpensTheTwoColumnSettingsOnIt() {
        HomeFragment2 menu = openHomeMenu();
        SettingsFragment list = focus(menu, "My Settings", SettingsFragment.class);
        String text = visibleText(list.getView());
        assertTrue(text, text.startsWith("General Settings\nwhether to launch app on every boot\nSmart Switch\naccess the restricted content\n"
                + "Parental Control\nlock the sensitive content\nUI Mode\n"));
        assertTrue(text, text.endsWith("Automation\nwhether to update content automatically\n"));
        View parental = row(list, "Parental Control");
        ImageView icon = parental.findViewById(R.id.imgIcon);
        // getCreatedFromResId tells which drawable resource the image was loaded from, here the
        // lock icon.
        assertEquals(R.drawable.ic_lock, shadowOf(icon.getDrawable()).getCreatedFromResId());

        parental.performClick();
        idle();
        assertNull(findFragment(home, HomeFragment2.class));
        SettingsFragment2 settings = findFragment(home, SettingsFragment2.class);
        awaitMenu(settings, "Parental Control");
        waitUntil("the parental page", () -> settings.getActiveSubFragment() instanceof ParentalMainFragment);
        // The descriptions appear only in the Home list, so their absence shows the list is no
        // longer on screen.
        assertFalse(screenText(home).contains("whether to launch app"));
    }
}
