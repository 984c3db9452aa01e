/*
 * Tests the recordings pane over files written into the app's default recording folder. recording
 * creates a small file at a path under that folder, openRecordings waits until the pane lists
 * titles, and firstPath reads the first entry of a player intent's paths. The first test checks
 * which files are listed and that a first tap previews in the menu's mini player while a second
 * tap starts the full player. The second checks the long-press menu, opening the file in an
 * external player, and deletion.
 */
package com.brabetor.ltq.home;

import android.content.Intent;
import android.view.View;

import com.brabetor.gmediaplayer.ijk.IJKVideoView;
import com.brabetor.ltq.AppTestBase;
import com.brabetor.ltq.activity.HomeActivity;
import com.brabetor.ltq.activity.VodPlayerActivity;
import com.brabetor.ltq.settings2.AppConfig;
import com.puretv.R;

import lib.media.player.controller.PlayerState;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class RecordingsFragmentTest extends AppTestBase {

    /** A recorded file under the recording folder. */
    static File recording(String path) throws Exception {
        File file = new File(AppConfig.Companion.getDefaultRecordingPath(), path);
        // Parent folders are created so nested recordings such as the one under sports can be
        // written.
        file.getParentFile().mkdirs();
        // The content is only a few bytes, and the test never reads it back.
        Files.write(file.toPath(), new byte[]{0x47, 0x1f, (byte) 0xff, 0x10});
        return file;
    }

    static View openRecordings(HomeActivity home) {
        HomeFragment2 menu = findFragment(home, HomeFragment2.class);
        focusRow(menu, "Recordings");
        waitUntil("the recordings", () -> menu.getActiveSubFragment() instanceof RecordingsFragment
                && !textsOf(menu.getActiveSubFragment().requireView(), R.id.txtTitle).isEmpty());
        return menu.getActiveSubFragment().requireView();
    }

    static Object firstPath(Intent intent) {
        // The player intent carries a list under paths, whose entries are Kotlin pairs of title
        // and file path.
        return ((ArrayList<?>) intent.getSerializableExtra("paths")).get(0);
    }

    @Test
    public void listsTheMp4FilesUnderTheFolderByNameATapPreviewsAndASecondPlays() throws Exception {
        HomeActivity home = openHome("demo", "demo");
        File news = recording("News One_20250101_1000.mp4");
        recording("sports/Match Day_20250102_2000.mp4");
        // Neither this text file nor the .ts file below may be listed; only .mp4 files count,
        // including the one in a subfolder.
        recording("notes.txt");
        recording("Clip.ts");
        View list = openRecordings(home);
        // Titles drop the .mp4 extension and come sorted by name, so the file in the sports folder
        // is listed before News One.
        assertEquals(Arrays.asList("Match Day_20250102_2000", "News One_20250101_1000"), textsOf(list, R.id.txtTitle));

        clickableWithText(list, "News One_20250101_1000").performClick();
        HomeFragment2 menu = findFragment(home, HomeFragment2.class);
        // The preview plays in the menu fragment's mini video view, with its background shown,
        // rather than in a new activity.
        IJKVideoView preview = menu.getMiniVideoView();
        assertTrue(menu.requireView().findViewById(R.id.videoBg).isShown());
        waitUntil("the preview to play", () -> preview.getPlayerState() == PlayerState.PLAYING);
        // The first tap must not start any activity.
        assertEquals(null, nextStartedActivity());

        // A second tap on the row already previewing opens the full player with that file's path.
        clickableWithText(list, "News One_20250101_1000").performClick();
        Intent play = awaitStartedActivity(VodPlayerActivity.class);
        assertEquals(2, play.getIntExtra("type", -1));
        assertEquals(new kotlin.Pair<>("News One_20250101_1000", news.getPath()), firstPath(play));
    }

    @Test
    public void longPressPlaysDeletesOrOpensTheFileWithAnInstalledPlayer() throws Exception {
        // Only this player's package is installed, so choosing its entry in the popup gives an
        // intent aimed at that package.
        installApp("org.videolan.vlc");
        HomeActivity home = openHome("demo", "demo");
        File news = recording("News One_20250101_1000.mp4");
        recording("Match Day_20250102_2000.mp4");
        View list = openRecordings(home);
        View row = clickableWithText(list, "News One_20250101_1000");
        row.performLongClick();
        assertEquals(Arrays.asList("Play Recording", "Open With", "MX Player", "VLC Player", "Delete Recording"), popupTitles());
        clickPopupItem("Play Recording");
        assertEquals(new kotlin.Pair<>("News One_20250101_1000", news.getPath()), firstPath(awaitStartedActivity(VodPlayerActivity.class)));

        row.performLongClick();
        clickPopupItem("VLC Player");
        Intent open = nextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("org.videolan.vlc", open.getPackage());
        // The file is handed over as a content URI ending in .mp4 rather than as a file path, and
        // the URI is the failure message.
        assertTrue(open.getData().toString(), open.getData().toString().startsWith("content://com.example.core/")
                && open.getData().toString().endsWith(".mp4"));

        row.performLongClick();
        clickPopupItem("Delete Recording");
        // The file is gone at once, but the list is polled because its rows update later.
        assertFalse(news.exists());
        assertTrue(lastToastText().contains("Recording Deleted"));
        waitUntil("the list without it", () -> textsOf(list, R.id.txtTitle).equals(Arrays.asList("Match Day_20250102_2000")));
    }
}
