/*
 * Tests the Select Player page: choosing VLC or MX and saving stores the choice only when that
 * app's package is installed, otherwise an alert offers to install it and the stored player stays
 * as it was, and Default saves with no such check. installApp makes the package count as installed
 * so the same Save then succeeds.
 */
package com.brabetor.ltq.settings;

import android.content.Intent;
import android.net.Uri;

import com.brabetor.ltq.dialogs.AlertDialogFragment;
import com.brabetor.ltq.settings2.AppPreferences;
import com.puretv.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PlayerSelectionFragmentTest extends SettingsTestBase {

    @Test
    public void vlcAndMxAreSavedOnlyWhenInstalledElseTheInstallDialogOpens() throws Exception {
        PlayerSelectionFragment page = openPage("Select Player", PlayerSelectionFragment.class);
        AppPreferences prefs = new AppPreferences(home);
        page.getView().findViewById(R.id.rbVlcPlayer).performClick();
        click(page, R.id.btnSave);
        AlertDialogFragment dialog = findFragment(home, AlertDialogFragment.class);
        assertTrue(dialogText(dialog.getDialog()).startsWith("Install VLC Player\nVLC Player not installed on your device."));
        assertEquals("Default", prefs.getPlayerName());
        // button2 is the dialog's install action here: pressing it starts a view of the VLC
        // package's store page, read back with nextStartedActivity.
        dialog.getDialog().findViewById(R.id.button2).performClick();
        idle();
        Intent store = nextStartedActivity();
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=org.videolan.vlc"), store.getData());

        installApp("org.videolan.vlc");
        click(page, R.id.btnSave);
        assertEquals("VLC", prefs.getPlayerName());
        assertEquals("INFO\nChanges Saved!\n", lastToastText());

        page.getView().findViewById(R.id.rbMxPlayer).performClick();
        click(page, R.id.btnSave);
        assertTrue(dialogText(findFragment(home, AlertDialogFragment.class).getDialog()).startsWith("Install MX Player"));
        assertEquals("VLC", prefs.getPlayerName());
        installApp("com.mxtech.videoplayer.ad");
        click(page, R.id.btnSave);
        assertEquals("MX", prefs.getPlayerName());
        page.getView().findViewById(R.id.rbDefaultPlayer).performClick();
        click(page, R.id.btnSave);
        assertEquals("Default", prefs.getPlayerName());
        // Nothing was started after the first store intent was taken, so the later saves opened no
        // store page.
        assertNull(nextStartedActivity());
    }
}
