/*
 * Covers the EPG Timeline page: it starts on showing only channels with a guide, and Save stores
 * the choice between all channels and only those with guide data, which the TV Guide then follows.
 * channels reads the names from the guide grid, and Music Loop serves as the channel that appears
 * only when all channels are shown.
 */
package com.brabetor.ltq.settings;

import android.widget.RadioButton;

import com.brabetor.ltq.settings2.AppPreferences;
import com.puretv.R;

import app.data.local.model.MovieItem;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class EpgTimelineFragmentTest extends SettingsTestBase {

    static List<String> channels(com.brabetor.ltq.download.TvGuideFragment guide) {
        List<String> names = new ArrayList<>();
        for (MovieItem item : grid(guide).getChannels()) {
            names.add(item.getName());
        }
        return names;
    }

    @Test
    public void allChannelsOrOnlyThoseWithAGuideIsSavedAndTheTvGuideShowsThat() {
        EpgTimelineFragment page = openPage("EPG Timeline", EpgTimelineFragment.class);
        assertTrue(((RadioButton) page.getView().findViewById(R.id.rbShowOnlyWithEpg)).isChecked());
        page.getView().findViewById(R.id.rbShowAll).performClick();
        click(page, R.id.btnSave);
        assertEquals("INFO\nChanges Saved!\n", lastToastText());
        assertTrue(new AppPreferences(home).isShowAllChannels());
        assertTrue(channels(guidePane(backHome())).contains("Music Loop"));

        // The settings are opened again from Home, since backHome left them; the save click then
        // looks the new page up through the home activity.
        openPage("EPG Timeline", EpgTimelineFragment.class).getView().findViewById(R.id.rbShowOnlyWithEpg).performClick();
        click(findFragment(home, EpgTimelineFragment.class), R.id.btnSave);
        assertFalse(new AppPreferences(home).isShowAllChannels());
        assertFalse(channels(guidePane(backHome())).contains("Music Loop"));
    }
}
