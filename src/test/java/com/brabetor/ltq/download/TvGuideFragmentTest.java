/*
 * Robolectric tests of the TV guide: the EPG grid in the home pane and in the full-screen guide,
 * its details panel, its key and long-press menus, and recording. Helpers open the pane, send key
 * events to the activity, query REPO for a channel's programmes, and draw the EPGViewer onto a
 * bitmap canvas to see where titles land. Expected values come from REPO, so the grid is checked
 * against that repository's data. Most tests begin on the first channel's programme on air and
 * move to its neighbours with DPAD LEFT and RIGHT. The recording tests also inspect JobManager
 * requests and a RecordingService built by hand.
 */
package com.brabetor.ltq.download;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.brabetor.epg.EPGViewer;
import com.brabetor.ltq.AppTestBase;
import com.brabetor.ltq.activity.HomeActivity;
import com.brabetor.ltq.activity.LivePlayerActivity;
import com.brabetor.ltq.activity.VodPlayerActivity;
import com.brabetor.ltq.dialogs.AlertDialogFragment;
import com.brabetor.ltq.dialogs.SearchDialog;
import com.brabetor.ltq.home.HomeFragment2;
import com.brabetor.ltq.settings2.AppConfig;
import com.brabetor.ltq.settings2.AppPreferences;
import com.evernote.android.job.JobManager;
import com.puretv.R;

import app.data.local.model.MovieItem;
import app.media.data.model.Epg;
import app.shared.core.util.DateUtils;
import app.shared.core.util.UserSession;
import app.stream.data.repo.ContentRepository;
import io.realm.Realm;
import net.sajidali.recorder.RecordingService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCanvas;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TvGuideFragmentTest extends AppTestBase {
    /**
     * The shared repository that every helper and test reads programmes and streams from.
     */
    static final ContentRepository REPO = ContentRepository.StreamManager;

    /** Home, then the TV Guide row focused: the guide in the right pane with its first programme selected. */
    static TvGuideFragment openGuidePane(HomeActivity home) {
        HomeFragment2 menu = findFragment(home, HomeFragment2.class);
        focusRow(menu, "TV Guide");
        // Focusing the row swaps the pane's child fragment, so the test waits for the guide before
        // casting.
        waitUntil("the guide in the home pane", () -> menu.getActiveSubFragment() instanceof TvGuideFragment);
        // Lets the grid lay out before focus is moved into it.
        settle(300);
        TvGuideFragment guide = (TvGuideFragment) menu.getActiveSubFragment();
        // Key events dispatched to the activity reach the grid only once it holds focus.
        grid(guide).requestFocus();
        return guide;
    }

    static EPGViewer grid(Fragment guide) {
        return guide.requireView().findViewById(R.id.epgViewer);
    }

    static List<String> channels(Fragment guide) {
        List<String> names = new ArrayList<>();
        for (MovieItem item : grid(guide).getChannels()) {
            names.add(item.getName());
        }
        return names;
    }

    /** The text of the view with this id, or "" while it is hidden. */
    static String shownText(Fragment fragment, int id) {
        TextView view = fragment.requireView().findViewById(id);
        // isShown is also false when a parent is hidden, so a label inside a hidden panel reads as
        // empty.
        return view.isShown() ? view.getText().toString() : "";
    }

    static void press(Activity activity, int keyCode) {
        long now = SystemClock.uptimeMillis();
        // Down and up share one down time and are 50 ms apart; idle then lets the key handlers and
        // any work they post run.
        activity.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, keyCode, 0));
        activity.dispatchKeyEvent(new KeyEvent(now, now + 50, KeyEvent.ACTION_UP, keyCode, 0));
        idle();
    }

    /** OK held for a second on the selected programme. */
    static void longPress(Activity activity) {
        long now = SystemClock.uptimeMillis();
        activity.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER, 0));
        // The up event is stamped 1000 ms after the down, which is what makes the guide open its
        // programme menu, as the popupTitles checks show.
        activity.dispatchKeyEvent(new KeyEvent(now, now + 1000, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER, 0));
        idle();
    }

    /** The guide's programmes of a channel, by start time. */
    static List<Epg> programmes(String channel) {
        long now = System.currentTimeMillis();
        // 6 * 3_600_000 ms is six hours, so the window spans 12 hours around now and takes in the
        // neighbours of the programme on air that the tests reach with DPAD LEFT and RIGHT.
        return REPO.getPrograms(channel, now - 6 * 3_600_000L, now + 6 * 3_600_000L).blockingFirst();
    }

    static Epg onAir(String channel) {
        long now = System.currentTimeMillis();
        // A one-millisecond range starting at now yields the programme whose span covers now;
        // get(0) expects one to exist.
        return REPO.getPrograms(channel, now, now + 1).blockingFirst().get(0);
    }

    /** Dragged so that now is at its left edge (every programme on air began before it), the grid shows each channel's programme on air with its title just right of the channel column. */
    static void assertTitlesOnAirShown(Fragment guide) {
        EPGViewer grid = grid(guide);
        // Titles start 8 dp past the 160 dp channel column, so at density 2 textStart is 336 px.
        float dp = guide.getResources().getDisplayMetrics().density, textStart = (160 + 8) * dp;
        float nowX = shadowOf(drawn(grid)).getLastDrawnRect().left + dp; // the red line of now, drawn last
        // distance is how far now sits right of the channel column, and dragging left by it brings
        // now to the column's edge; for example, nowX 500 px at density 2 gives distance 180 px.
        float x = grid.getWidth() - 1, y = grid.getHeight() / 2f, distance = nowX - 160 * dp;
        long time = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        // The first move goes 100 dp beyond the target and the second comes back, so the drag and
        // the up event end exactly distance to the left of the start.
        grid.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, x - distance - 100 * dp, y, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, x - distance, y, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, x - distance, y, 0));
        Map<String, Float> leftmost = new HashMap<>();
        // The grid is drawn again after the drag, so the recorded text positions are those of the
        // scrolled grid.
        ShadowCanvas drawn = shadowOf(drawn(grid));
        for (int i = 0; i < drawn.getTextHistoryCount(); i++) {
            ShadowCanvas.TextHistoryEvent text = drawn.getDrawnTextEvent(i);
            // Keeps the smallest x for each string, so a title drawn more than once counts at its
            // leftmost place.
            leftmost.merge(text.text, text.x, Math::min);
        }
        // Channel labels are drawn as number, two spaces and name, which is the key looked up
        // below.
        for (MovieItem channel : grid.getChannels()) {
            if (!leftmost.containsKey(channel.getNumber() + "  " + channel.getName())) continue; // a row below the screen
            Epg epg = onAir(channel.getEpgChannelId());
            // A title that was never drawn gets Float.MAX_VALUE, which fails the exact check but
            // passes the short-box check.
            float titleX = leftmost.getOrDefault(epg.getTitle(), Float.MAX_VALUE);
            // A programme ending more than 15 minutes from now has a box wide enough for its
            // title, which must then start at textStart to within half a pixel.
            if (epg.getEnd() - System.currentTimeMillis() > 15 * 60_000L) {
                assertEquals(channel.getName(), textStart, titleX, 0.5f);
            } else { // a box too short for its title shows none
                assertTrue(channel.getName(), titleX >= textStart - 0.5f);
            }
        }
    }

    static Canvas drawn(EPGViewer grid) {
        // Each call draws onto a new bitmap of the grid's size, and Robolectric's shadow canvas
        // records the draw calls that the assertions read.
        Canvas canvas = new Canvas(Bitmap.createBitmap(grid.getWidth(), grid.getHeight(), Bitmap.Config.ARGB_8888));
        grid.draw(canvas);
        return canvas;
    }

    static void grantStorage() {
        // Granted on the application's shadow so that scheduling and recording can use the storage
        // paths.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @Test
    public void homePaneGuideShowsTheProgrammeOnAirAndPlaysAChannelOnTheSecondClick() {
        // The 24-hour preference makes the guide format times as HH:mm, the pattern the expected
        // time string is built with.
        new AppPreferences(RuntimeEnvironment.getApplication()).setTimeFormat(24);
        HomeActivity home = openHome("demo", "demo");
        TvGuideFragment guide = openGuidePane(home);
        assertEquals(Arrays.asList("News One", "World Report 24", "Sports Arena", "Goal Line", "Evening Stage", "Cinema Lounge",
                "Little Stars"), channels(guide));
        assertTitlesOnAirShown(guide);
        Epg epg = onAir("news.one");
        assertEquals(epg.getTitle(), shownText(guide, R.id.txtEpgTitle));
        assertEquals(epg.getDescription(), shownText(guide, R.id.txtDescription));
        assertEquals(DateUtils.formatTime(epg.getStart(), "HH:mm") + " - " + DateUtils.formatTime(epg.getEnd(), "HH:mm"),
                shownText(guide, R.id.txtEpgTime));
        assertEquals("", shownText(guide, R.id.txtRecorded));
        waitUntil("the channel's logo", () -> ((android.widget.ImageView) guide.requireView().findViewById(R.id.imgLogo)).getDrawable() != null);

        // The first OK only previews the channel: the home title shows the stream URL built from
        // the session's user and channel repository, and no activity starts.
        press(home, KeyEvent.KEYCODE_DPAD_CENTER);
        String url = REPO.findStream(101).getStreamUrl(UserSession.Companion.getUser(), UserSession.Companion.getChannelRepository());
        assertEquals(url, shownText(findFragment(home, HomeFragment2.class), R.id.txtMainTitle));
        assertEquals(null, nextStartedActivity());
        // A second OK on the same channel opens the live player with stream 101.
        press(home, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(101, awaitStartedActivity(LivePlayerActivity.class).getIntExtra("stream", -1));

        // Back from the grid moves focus to the home menu rather than leaving the screen.
        press(home, KeyEvent.KEYCODE_BACK);
        assertFalse(grid(guide).isFocused());
        assertTrue(findFragment(home, HomeFragment2.class).getMenuRecycler().hasFocus());
    }

    @Test
    public void fullScreenGuideFiltersByCategorySearchesRebuildsOnTheTimelineChoiceAndGoesBackToHome() {
        HomeActivity home = openHome("demo", "demo");
        focusRow(findFragment(home, HomeFragment2.class), "TV Guide");
        clickableWithText(home.getWindow().getDecorView(), "TV Guide").performClick();
        waitUntil("the full-screen guide", () -> findFragment(home, TvGuideFragment2.class) != null);
        TvGuideFragment2 screen = findFragment(home, TvGuideFragment2.class);
        settle(300);
        assertEquals(Arrays.asList("All", "Favorites", "News", "Sports", "Entertainment", "Kids"),
                textsOf(screen.getMenuRecycler(), R.id.txtMenuTitle));

        focusRow(screen, "Sports");
        assertEquals(Arrays.asList("Sports Arena", "Goal Line"), channels(screen.getActiveSubFragment()));
        assertTitlesOnAirShown(screen.getActiveSubFragment());

        // btn2 opens SearchDialog, and searching for world narrows the guide to World Report 24
        // with a filter label above it.
        screen.requireView().findViewById(R.id.btn2).performClick();
        idle();
        SearchDialog search = findFragment(home, SearchDialog.class);
        ((EditText) search.requireView().findViewById(R.id.etSearch)).setText("world");
        search.requireView().findViewById(R.id.btnSearch).performClick();
        idle();
        assertEquals("Search results for \"world\"", shownText(screen.getActiveSubFragment(), R.id.txtFilter));
        assertEquals(Arrays.asList("World Report 24"), channels(screen.getActiveSubFragment()));
        // Back clears the search, hides the label and restores the Sports channels.
        home.onBackPressed();
        assertEquals("", shownText(screen.getActiveSubFragment(), R.id.txtFilter));
        assertEquals(Arrays.asList("Sports Arena", "Goal Line"), channels(screen.getActiveSubFragment()));

        focusRow(screen, "Entertainment");
        assertEquals(Arrays.asList("Evening Stage", "Cinema Lounge"), channels(screen.getActiveSubFragment()));
        screen.requireView().findViewById(R.id.btn3).performClick();
        // btn3 offers the timeline choice; All Channels saves the preference and rebuilds the
        // grid, which adds Music Loop to Entertainment.
        assertEquals(Arrays.asList("All Channels", "Only Channels with EPG"), popupTitles());
        clickPopupItem("All Channels");
        assertTrue(new AppPreferences(home).isShowAllChannels());
        assertEquals(Arrays.asList("Evening Stage", "Cinema Lounge", "Music Loop"), channels(screen.getActiveSubFragment()));

        screen.requireView().findViewById(R.id.btn1).performClick();
        waitUntil("home", () -> findFragment(home, HomeFragment2.class) != null);
        settle(500);
        HomeFragment2 menu = findFragment(home, HomeFragment2.class);
        // Going back to home keeps the guide in the pane and focus on the TV Guide row.
        assertTrue(menu.getActiveSubFragment() instanceof TvGuideFragment);
        assertTrue(clickableWithText(menu.requireView(), "TV Guide").isFocused());
    }

    @Test
    public void longPressWatchesLiveOffersOtherPlayersAndKeepsTheFavourite() {
        HomeActivity home = openHome("demo", "demo");
        TvGuideFragment guide = openGuidePane(home);
        longPress(home);
        // Once the favourite has been added, the same menu offers Remove Favorite in its place.
        assertEquals(Arrays.asList("Watch Live", "Open With", "MX Player", "VLC Player", "Add Favorite", "Schedule Recording"),
                popupTitles());
        clickPopupItem("Add Favorite");
        assertTrue(REPO.findStream(101).isFavorite());
        longPress(home);
        assertTrue(popupTitles().contains("Remove Favorite"));

        clickPopupItem("Watch Live");
        assertEquals(101, awaitStartedActivity(LivePlayerActivity.class).getIntExtra("stream", -1));
        longPress(home);
        clickPopupItem("VLC Player");
        // VLC is not installed in this test, so choosing it asks to install it.
        AlertDialogFragment install = findFragment(home, AlertDialogFragment.class);
        assertTrue(dialogText(install.getDialog()).contains("Install VLC Player"));
    }

    @Test
    public void nextProgrammeIsScheduledIntoTheRecordingFolderAndItsJobCancelled() {
        grantStorage();
        HomeActivity home = openHome("demo", "demo");
        TvGuideFragment guide = openGuidePane(home);
        press(home, KeyEvent.KEYCODE_DPAD_RIGHT);
        // The programme after the one on air in the repository's list is the one that DPAD RIGHT
        // selected.
        Epg next = programmes("news.one").get(programmes("news.one").indexOf(onAir("news.one")) + 1);
        assertEquals(next.getTitle(), shownText(guide, R.id.txtEpgTitle));
        longPress(home);
        clickPopupItem("Schedule Recording");
        assertTrue(lastToastText().contains("Recording scheduled"));
        assertEquals("RECORDING SCHEDULED", shownText(guide, R.id.txtRecorded));
        JobManager jobs = JobManager.create(home);
        // Scheduling leaves one job tagged recording, whose id is the programme's recording id;
        // the file's folder is the default recording path.
        assertEquals(1, jobs.getAllJobRequestsForTag("recording").size());
        assertEquals(next.getRecordingId(), jobs.getAllJobRequestsForTag("recording").iterator().next().getJobId());
        assertEquals(new File(AppConfig.Companion.getDefaultRecordingPath()), new File(next.getFilePath()).getParentFile());

        longPress(home);
        assertTrue(popupTitles().contains("Cancel Recording"));
        clickPopupItem("Cancel Recording");
        assertTrue(lastToastText().contains("Recording cancelled"));
        assertEquals(0, jobs.getAllJobRequestsForTag("recording").size());
        // next was fetched before the cancel and now reads -1, so cancelling updates the stored
        // programme the test holds.
        assertEquals(-1, next.getRecordingId());
        assertEquals("", shownText(guide, R.id.txtRecorded));
    }

    @Test
    public void recordingOfTheProgrammeOnAirCopiesTheStreamUntilStopped() {
        grantStorage();
        HomeActivity home = openHome("demo", "demo");
        TvGuideFragment guide = openGuidePane(home);
        longPress(home);
        clickPopupItem("Schedule Recording");
        Intent[] start = new Intent[1];
        // The wait polls the started services until one carries ACTION_START, and the one-element
        // array lets the lambda hand that intent back.
        waitUntil("the job to start the recorder", () -> (start[0] = shadowOf(home.getApplication()).getNextStartedService()) != null
                && RecordingService.ACTION_START.equals(start[0].getAction()));
        // Robolectric only records started services, so the service is built and onStartCommand is
        // called by hand with the captured intent.
        RecordingService recorder = Robolectric.buildService(RecordingService.class, start[0]).create().get();
        recorder.onStartCommand(start[0], 0, 1);
        Epg epg = onAir("news.one");
        File file = new File(epg.getFilePath());
        // The recorder copies the stream into the programme's file, and the wait ends as soon as
        // any bytes arrive.
        waitUntil("the stream's bytes in the file", () -> file.length() > 0);
        assertTrue(start[0].getStringExtra(RecordingService.EXTRA_URL).endsWith("/101.ts"));

        // Moving right and back selects the programme again, so the label shows its current state.
        press(home, KeyEvent.KEYCODE_DPAD_RIGHT);
        press(home, KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals("RECORDING NOW", shownText(guide, R.id.txtRecorded));
        longPress(home);
        clickPopupItem("Stop Recording");
        // After Stop Recording, the file keeps the bytes already written.
        waitUntil("the recorder to stop", () -> !recorder.isRecording(epg.getRecordingId()));
        assertTrue(file.length() > 0);
    }

    @Test
    public void finishedRecordingOfAPastProgrammePlaysAndWithoutItsFileNoLabelShows() throws Exception {
        HomeActivity home = openHome("demo", "demo");
        List<Epg> news = programmes("news.one");
        // The programme just before the one on air, which a single DPAD LEFT selects.
        Epg past = news.get(news.indexOf(onAir("news.one")) - 1);
        File file = new File(AppConfig.Companion.getDefaultRecordingPath(), "Earlier.mp4");
        file.getParentFile().mkdirs();
        // The label and playback below depend on this file being present, as deleting it at the
        // end shows.
        Files.write(file.toPath(), new byte[]{0x47, 1, 2, 3});
        // Realm-managed objects change only inside a write transaction; past gains a recording id
        // and this file's path before the guide opens.
        Realm.getDefaultInstance().executeTransaction(realm -> {
            past.setRecordingId(7);
            past.setRecordingPath(file.getPath());
        });
        TvGuideFragment guide = openGuidePane(home);
        press(home, KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals(past.getTitle(), shownText(guide, R.id.txtEpgTitle));
        assertEquals("AVAILABLE TO WATCH", shownText(guide, R.id.txtRecorded));
        longPress(home);
        clickPopupItem("Watch Program");
        Intent play = awaitStartedActivity(VodPlayerActivity.class);
        assertEquals(2, play.getIntExtra("type", -1));
        // Watch Program plays the local file: the first pair is the title and the file's path.
        assertEquals(new kotlin.Pair<>(past.getTitle(), file.getPath()), ((ArrayList<?>) play.getSerializableExtra("paths")).get(0));

        assertTrue(file.delete());
        press(home, KeyEvent.KEYCODE_DPAD_RIGHT);
        press(home, KeyEvent.KEYCODE_DPAD_LEFT);
        // With the file gone, moving away and back leaves the label empty, even though the
        // programme still has its recording id.
        assertEquals("", shownText(guide, R.id.txtRecorded));
    }
}
