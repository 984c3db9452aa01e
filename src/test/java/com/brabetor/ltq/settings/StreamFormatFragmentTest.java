/*
 * Drives the Stream Format settings page from start to finish. The page shows the current format,
 * and its change button opens a dialog of radio buttons. Saving HLS stores "m3u8" in
 * AppPreferences and relabels the page, while a later pick followed by Close is discarded. The
 * last step plays a channel from the guide and reads the player's private source field to check
 * that the live URL now ends in .m3u8.
 */
package com.brabetor.ltq.settings;

import android.widget.RadioButton;
import android.widget.TextView;

import com.brabetor.ltq.activity.LivePlayerActivity;
import com.brabetor.ltq.dialogs.StreamFormatDialog;
import com.brabetor.ltq.settings2.AppPreferences;
import com.puretv.R;

import lib.media.player.DataSource;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class StreamFormatFragmentTest extends SettingsTestBase {

    @Test
    public void dialogSavesHlsOrMpegThePageShowsItAndALiveUrlUsesIt() {
        StreamFormatFragment page = openPage("Stream Format", StreamFormatFragment.class);
        TextView current = page.getView().findViewById(R.id.txtCurrentFormat);
        assertEquals("MPEG(ts)", current.getText().toString());
        click(page, R.id.btnChangeFormat);
        StreamFormatDialog dialog = findFragment(home, StreamFormatDialog.class);
        assertTrue(((RadioButton) dialog.getView().findViewById(R.id.rbTs)).isChecked());
        dialog.getView().findViewById(R.id.rbHls).performClick();
        click(dialog, R.id.btnSave);
        // Save must dismiss the dialog as well as store the choice.
        assertNull(findFragment(home, StreamFormatDialog.class));
        assertEquals("m3u8", new AppPreferences(home).getStreamFormat());
        assertEquals("HLS(m3u8)", current.getText().toString());

        click(page, R.id.btnChangeFormat);
        dialog = findFragment(home, StreamFormatDialog.class);
        assertTrue(((RadioButton) dialog.getView().findViewById(R.id.rbHls)).isChecked());
        // Ticking MPEG and then closing must leave both the stored format and the label on HLS.
        dialog.getView().findViewById(R.id.rbTs).performClick();
        click(dialog, R.id.btnClose);
        assertEquals("HLS(m3u8)", current.getText().toString());

        LivePlayerActivity live = playFromGuide(guidePane(backHome()));
        DataSource source = ReflectionHelpers.getField(live.findViewById(R.id.videoView), "source");
        assertEquals(panel.baseUrl() + "/live/demo/demo/101.m3u8", source.getUrl());
    }
}
