/*
 * Tests the Recording Path page: Change asks for the storage permissions, a denial shows a toast
 * and opens no picker, and a grant opens a folder picker whose chosen folder is saved and shown.
 * It then checks that the Recordings list reads files from that folder and that a recording
 * scheduled from the TV Guide gets a file path there. answerPermissions plays Android's side of
 * the permission request, and pickShows walks the picker from the default path up one level into
 * Shows.
 */
package com.brabetor.ltq.settings;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.view.KeyEvent;

import com.brabetor.ltq.dialogs.FilePickerDialog;
import com.brabetor.ltq.home.HomeFragment2;
import com.brabetor.ltq.home.RecordingsFragment;
import com.brabetor.ltq.settings2.AppConfig;
import com.puretv.R;

import app.media.data.model.Epg;
import io.realm.Realm;
import shared.core.data.prefs.FilePrefs;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RecordingPathFragmentTest extends SettingsTestBase {
    /**
     * Both storage permissions, granted up front in the second test so that Change goes straight
     * to the picker.
     */
    static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    /**
     * The default recording folder's parent, where the Shows folder sits beside it.
     */
    final File base = new File(AppConfig.Companion.getDefaultRecordingPath()).getParentFile();
    final File shows = new File(base, "Shows");

    /** The host's part: the user answers the permission request the app started, as Android delivers it. */
    void answerPermissions(boolean grant) {
        // The permission request goes out as an activity intent; its action and the names extra
        // are the ones Android uses for requestPermissions.
        Intent request = nextStartedActivity();
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", request.getAction());
        String[] names = request.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        int[] results = new int[names.length];
        Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (grant) {
            // Granting in the shadow application too makes later permission checks agree with the
            // result delivered below.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names);
        }
        // receiveResult hands the answer back to the activity as the result of that intent, which
        // delivers it to the permission callback.
        shadowOf(home).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
        idle();
    }

    /** In the open picker: Up, the Shows folder, Open, Select. */
    void pickShows() {
        FilePickerDialog picker = findFragment(home, FilePickerDialog.class);
        assertEquals(AppConfig.Companion.getDefaultRecordingPath(), text(picker, R.id.txtPath));
        click(picker, R.id.btnUp);
        assertEquals(base.getPath(), text(picker, R.id.txtPath));
        clickableWithText(picker.getView(), "Shows").performClick();
        click(picker, R.id.btnOpen);
        assertEquals(shows.getPath(), text(picker, R.id.txtPath));
        click(picker, R.id.btnSelect);
        assertNull(findFragment(home, FilePickerDialog.class));
    }

    @Test
    public void changeAsksForStoragePermissionsThenThePickedFolderIsSavedAndShown() {
        // Shows has to exist on disk so the picker can list it after going up.
        shows.mkdirs();
        RecordingPathFragment page = openPage("Recording Path", RecordingPathFragment.class);
        assertEquals(AppConfig.Companion.getDefaultRecordingPath(), text(page, R.id.txtCurrentPath));
        click(page, R.id.btnChangePath);
        answerPermissions(false);
        assertEquals("INFO\nYou can not use recording feature without these permissions\n", lastToastText());
        assertNull(findFragment(home, FilePickerDialog.class));

        click(page, R.id.btnChangePath);
        answerPermissions(true);
        pickShows();
        assertEquals(shows.getPath(), FilePrefs.INSTANCE.getSelectedPath());
        assertEquals(shows.getPath(), text(page, R.id.txtCurrentPath));
    }

    @Test
    public void theRecordingsListAndTheRecorderUseThePickedFolder() throws Exception {
        shows.mkdirs();
        // An empty file is enough, since the list shows the file's name without its extension.
        new File(shows, "Match_20250101_2000.mp4").createNewFile();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        click(openPage("Recording Path", RecordingPathFragment.class), R.id.btnChangePath);
        pickShows();

        HomeFragment2 menu = backHome();
        RecordingsFragment recordings = focus(menu, "Recordings", RecordingsFragment.class);
        waitUntil("the recordings", () -> textsOf(recordings.getView(), R.id.txtTitle).size() == 1);
        assertEquals(Collections.singletonList("Match_20250101_2000"), textsOf(recordings.getView(), R.id.txtTitle));

        grid(guidePane(menu)).requestFocus();
        // Right moves to the next programme, then OK is held with its down and up events 1000 ms
        // apart, so the guide takes it as a long press and opens the popup offering Schedule
        // Recording.
        long now = SystemClock.uptimeMillis();
        home.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT, 0));
        home.dispatchKeyEvent(new KeyEvent(now, now + 50, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_RIGHT, 0));
        home.dispatchKeyEvent(new KeyEvent(now, now + 100, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER, 0));
        home.dispatchKeyEvent(new KeyEvent(now, now + 1100, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER, 0));
        idle();
        clickPopupItem("Schedule Recording");
        assertEquals("INFO\nRecording scheduled\n", lastToastText());
        Epg scheduled = null;
        // Scans every stored Epg and keeps the last one with a file path, which is the one just
        // scheduled.
        for (Epg epg : Realm.getDefaultInstance().where(Epg.class).findAll()) {
            scheduled = epg.getFilePath() != null ? epg : scheduled;
        }
        assertEquals(shows, new File(scheduled.getFilePath()).getParentFile());
        // A start after now shows a future programme was scheduled, not the one on air.
        assertTrue(scheduled.getStart() > System.currentTimeMillis());
    }
}
