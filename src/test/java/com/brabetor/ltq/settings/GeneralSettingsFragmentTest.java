/*
 * Tests the start-on-boot box of General Settings: a click alone stores nothing, only Save writes
 * it, the page shows it again when refocused, and once saved a boot-completed broadcast starts the
 * splash screen while before saving it starts nothing.
 */
package com.brabetor.ltq.settings;

import android.content.Intent;
import android.widget.CheckBox;

import com.brabetor.ltq.activity.SplashActivity;
import com.brabetor.ltq.settings2.AppPreferences;
import com.puretv.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class GeneralSettingsFragmentTest extends SettingsTestBase {

    @Test
    public void autoStartBoxIsSavedOnlyWithSaveAndShownAgain() {
        GeneralSettingsFragment page = openPage("General Settings", GeneralSettingsFragment.class);
        CheckBox box = page.getView().findViewById(R.id.chkAutoStart);
        assertFalse(box.isChecked());
        box.performClick();
        // The box is checked on screen but not yet stored, because only Save writes the
        // preference.
        assertFalse(new AppPreferences(home).isAutoStart());
        click(page, R.id.btnSave);
        assertEquals("INFO\nChanges Saved!\n", lastToastText());
        assertTrue(new AppPreferences(home).isAutoStart());

        SettingsFragment2 settings = findFragment(home, SettingsFragment2.class);
        // Focusing another entry first replaces the page, so coming back builds a new one that has
        // to read the stored value.
        focus(settings, "Automation", AutomationFragment.class);
        GeneralSettingsFragment again = focus(settings, "General Settings", GeneralSettingsFragment.class);
        assertTrue(((CheckBox) again.getView().findViewById(R.id.chkAutoStart)).isChecked());
    }

    @Test
    public void bootStartsTheLauncherOnlyOnceStartOnBootIsSaved() {
        GeneralSettingsFragment page = openPage("General Settings", GeneralSettingsFragment.class);
        home.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle();
        // Null means the broadcast started no activity while the box was still unsaved.
        assertNull(nextStartedActivity());
        click(page, R.id.chkAutoStart);
        click(page, R.id.btnSave);
        home.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        awaitStartedActivity(SplashActivity.class);
    }
}
