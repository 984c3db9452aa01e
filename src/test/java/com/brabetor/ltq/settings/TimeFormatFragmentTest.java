/*
 * Switches the Time Format page from 12 to 24 hours and checks the stored value 24, the saved
 * toast, the home clock and the programme times in the live player. The clock is matched by
 * pattern, 12 hours as "09:41 PM" and 24 as "21:41", and polled with waitUntil until the new
 * format shows.
 */
package com.brabetor.ltq.settings;

import android.widget.RadioButton;
import android.widget.TextView;

import com.brabetor.ltq.activity.LivePlayerActivity;
import com.brabetor.ltq.settings2.AppPreferences;
import com.puretv.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class TimeFormatFragmentTest extends SettingsTestBase {

    String clock() {
        return ((TextView) home.findViewById(R.id.txtTime)).getText().toString();
    }

    @Test
    public void twentyFourHoursIsSavedAndTheHomeClockAndThePlayerUseIt() {
        TimeFormatFragment page = openPage("Time Format", TimeFormatFragment.class);
        waitUntil("the clock in 12 hours", () -> clock().matches("\\d\\d:\\d\\d [AP]M")); // it ticks each second
        assertTrue(((RadioButton) page.getView().findViewById(R.id.rb12Hr)).isChecked());
        page.getView().findViewById(R.id.rb24Hr).performClick();
        click(page, R.id.btnSave);
        assertEquals("INFO\nChanges Saved!\n", lastToastText());
        assertEquals(24, new AppPreferences(home).getTimeFormat());
        waitUntil("the clock in 24 hours", () -> clock().matches("\\d\\d:\\d\\d"));

        LivePlayerActivity live = playFromGuide(guidePane(backHome()));
        String times = ((TextView) live.findViewById(R.id.txtCPTime)).getText().toString();
        // Both ends of the current programme, as in "20:00 - 21:00", with no AM or PM.
        assertTrue(times, times.matches("\\d\\d:\\d\\d - \\d\\d:\\d\\d"));
    }
}
