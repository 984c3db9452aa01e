/*
 * Tests the Select Decoder page: it starts on the hardware decoder, and each of the three radio
 * buttons saves its own string to the player settings preference, with a saved toast.
 */
package com.brabetor.ltq.settings;

import android.widget.RadioButton;

import com.brabetor.ltq.settings2.AppPreferences;
import com.puretv.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class PlayerSettingsFragmentTest extends SettingsTestBase {

    @Test
    public void decoderChoiceIsSavedAsNativeSoftwareOrHardware() {
        PlayerSettingsFragment page = openPage("Select Decoder", PlayerSettingsFragment.class);
        assertTrue(((RadioButton) page.getView().findViewById(R.id.rbHardwareDecoder)).isChecked());
        AppPreferences prefs = new AppPreferences(home);
        page.getView().findViewById(R.id.rbSoftwareDecoder).performClick();
        click(page, R.id.btnSave);
        assertEquals("SoftDecoder", prefs.getPlayerSettings());
        assertEquals("INFO\nChanges Saved!\n", lastToastText());
        // Each choice is saved and read back in turn, so a mix-up between any two buttons shows up
        // as a wrong string.
        page.getView().findViewById(R.id.rbNative).performClick();
        click(page, R.id.btnSave);
        assertEquals("Native", prefs.getPlayerSettings());
        page.getView().findViewById(R.id.rbHardwareDecoder).performClick();
        click(page, R.id.btnSave);
        assertEquals("HardDecoder", prefs.getPlayerSettings());
    }
}
