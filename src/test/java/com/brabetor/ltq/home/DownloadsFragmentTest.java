/*
 * Tests the downloads pane against real Fetch downloads. enqueue builds a request carrying name
 * and poster extras, the local panel serves complete movies, and slowUrl starts a server whose
 * response stops half way, giving a download that stays in progress. Each test waits through
 * download(id) until the queue reaches the states it needs. It then opens the pane and checks
 * progress bars, taps, which long-press options each status offers and what they do. The slow
 * server and its release latch belong to one test and are freed in stopSlowServer.
 */
package com.brabetor.ltq.home;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.brabetor.ltq.AppTestBase;
import com.brabetor.ltq.activity.HomeActivity;
import com.brabetor.ltq.activity.VodPlayerActivity;
import com.puretv.R;
import com.sun.net.httpserver.HttpServer;
import com.tonyodev.fetch2.Download;
import com.tonyodev.fetch2.Fetch;
import com.tonyodev.fetch2.FetchConfiguration;
import com.tonyodev.fetch2.Request;
import com.tonyodev.fetch2.Status;
import com.tonyodev.fetch2core.MutableExtras;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class DownloadsFragmentTest extends AppTestBase {
    /**
     * Set by slowUrl; it stays null in a test that never asks for a slow download.
     */
    private HttpServer slow;
    /**
     * Every slow response blocks on this latch, and counting it down lets the handler close its
     * exchange.
     */
    private final CountDownLatch release = new CountDownLatch(1);

    @After
    public void stopSlowServer() {
        // The latch is counted down before stopping so that handler threads blocked on it finish
        // instead of holding their exchanges open.
        release.countDown();
        if (slow != null) {
            slow.stop(0);
        }
    }

    /**
     * With a limit of one, the half-sent download in the long-press test would hold the only slot,
     * and the failing download queued after it would never start; two slots let it run once the
     * completed one ends.
     */
    static Fetch fetch() {
        return Fetch.Impl.getInstance(new FetchConfiguration.Builder(RuntimeEnvironment.getApplication()).setDownloadConcurrentLimit(2).build());
    }

    /** What the user's download does: a request with its name and poster into the app's files. */
    static int enqueue(String url, String name) {
        // The file sits in the app's external files folder, named after the title, so Paper Crowns
        // becomes Paper Crowns.mp4.
        File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), name + ".mp4");
        Request request = new Request(url, file.getPath());
        MutableExtras extras = new MutableExtras();
        extras.putString("name", name);
        extras.putString("poster", panel.baseUrl() + "/images/" + name + ".png");
        request.setExtras(extras);
        fetch().enqueue(request, null, null);
        return request.getId();
    }

    static Download download(int id) {
        List<Download> found = new ArrayList<>();
        // getDownloads answers through a callback, so idle() runs before the list is searched to
        // let that callback fill it.
        fetch().getDownloads(list -> found.addAll(list));
        idle();
        for (Download download : found) {
            if (download.getId() == id) {
                return download;
            }
        }
        // Callers that chain getStatus or getProgress need the id to exist, since a missing one
        // gives null here.
        return null;
    }

    /** A source that sends half of its 1000 bytes and then waits: a download that stays in progress. */
    String slowUrl() throws Exception {
        // Port 0 lets the system choose a free port, which is read back from the address when the
        // URL is built.
        slow = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        slow.createContext("/", exchange -> {
            // Declares 1000 bytes but sends only 500, so the download reports 50 percent and then
            // waits.
            exchange.sendResponseHeaders(200, 1000);
            OutputStream out = exchange.getResponseBody();
            out.write(new byte[500]);
            // Flushing pushes the first half out at once rather than leaving it in a buffer.
            out.flush();
            try {
                release.await();
            } catch (InterruptedException ignored) {
                // the test is over
            }
            exchange.close();
        });
        // A cached pool gives each request its own thread, so one blocked response does not stop
        // the server answering another.
        slow.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
        slow.start();
        return "http://127.0.0.1:" + slow.getAddress().getPort() + "/slow.mp4";
    }

    /**
     * The rows appear after the pane does, so this waits for the expected count and returns the
     * list so rows can be addressed by position.
     */
    static ViewGroup openDownloads(HomeActivity home, int count) {
        HomeFragment2 menu = findFragment(home, HomeFragment2.class);
        focusRow(menu, "Movies & Series Download");
        waitUntil("the downloads", () -> menu.getActiveSubFragment() instanceof DownloadsFragment
                && ((ViewGroup) menu.getActiveSubFragment().requireView().findViewById(R.id.recyclerView)).getChildCount() == count);
        return menu.getActiveSubFragment().requireView().findViewById(R.id.recyclerView);
    }

    static String movieUrl(int id) {
        // Movie file as served by the test panel for the demo user; an id it cannot serve, such as
        // 999, makes the download end FAILED.
        return panel.baseUrl() + "/movie/demo/demo/" + id + ".mp4";
    }

    @Test
    public void listShowsTheDownloadsWithProgressWhileDownloadingAndPlaysACompletedOne() throws Exception {
        HomeActivity home = openHome("demo", "demo");
        int done = enqueue(movieUrl(308), "Paper Crowns");
        int running = enqueue(slowUrl(), "Night Runner");
        // Waiting for both states first means the list is read with one finished row and one at 50
        // percent, not while they still change.
        waitUntil("one done, one half way", () -> download(done).getStatus() == Status.COMPLETED && download(running).getProgress() == 50);
        ViewGroup list = openDownloads(home, 2);
        assertEquals("Movies and episodes you download in IPTV are listed here. Long-press one for its options.",
                textsOf(home.getWindow().getDecorView(), R.id.txtDescription).get(0));
        ProgressBar progress = list.getChildAt(1).findViewById(R.id.pgbProgress);
        assertTrue(progress.isShown());
        assertEquals(50, progress.getProgress());
        assertFalse(list.getChildAt(0).findViewById(R.id.pgbProgress).isShown());

        list.getChildAt(1).performClick();
        // Tapping an unfinished download starts nothing; only the completed one opens the player.
        assertEquals(null, nextStartedActivity());
        list.getChildAt(0).performClick();
        Intent play = awaitStartedActivity(VodPlayerActivity.class);
        // The player gets type 2 and a list whose first entry pairs the title with the file Fetch
        // wrote.
        assertEquals(2, play.getIntExtra("type", -1));
        assertEquals(new kotlin.Pair<>("Paper Crowns", download(done).getFile()), ((ArrayList<?>) play.getSerializableExtra("paths")).get(0));
    }

    @Test
    public void longPressOffersWhatTheStatusAllows() throws Exception {
        HomeActivity home = openHome("demo", "demo");
        int done = enqueue(movieUrl(308), "Paper Crowns");
        int running = enqueue(slowUrl(), "Night Runner");
        int missing = enqueue(movieUrl(999), "Lost Film");
        waitUntil("the downloads to settle", () -> download(done).getStatus() == Status.COMPLETED
                && download(running).getProgress() == 50 && download(missing).getStatus() == Status.FAILED);
        // Once paused, the half-sent download offers Resume instead of Cancel.
        fetch().pause(running);
        ViewGroup list = openDownloads(home, 3);

        list.getChildAt(1).performLongClick();
        // Each status yields its own set of options, and Delete follows every one of them.
        assertEquals(Arrays.asList("Resume", "Delete"), popupTitles());
        clickPopupItem("Resume");
        waitUntil("the download to go on", () -> download(running).getStatus() == Status.DOWNLOADING);
        list.getChildAt(1).performLongClick();
        assertEquals(Arrays.asList("Cancel", "Delete"), popupTitles());
        clickPopupItem("Cancel");
        // Read back through download(), whose idle() lets the status query answer without a
        // separate wait.
        assertEquals(Status.CANCELLED, download(running).getStatus());
        list.getChildAt(1).performLongClick();
        assertEquals(Arrays.asList("Delete"), popupTitles());

        list.getChildAt(2).performLongClick();
        assertEquals(Arrays.asList("Retry", "Delete"), popupTitles());
        clickPopupItem("Retry");
        // The panel still cannot serve the file, so a retry ends in FAILED again.
        waitUntil("the retry to fail again", () -> download(missing).getStatus() == Status.FAILED);

        list.getChildAt(0).performLongClick();
        assertEquals(Arrays.asList("Watch Now", "Delete"), popupTitles());
        clickPopupItem("Watch Now");
        awaitStartedActivity(VodPlayerActivity.class);
        // The path is kept before deleting, since the download record goes away with the file.
        File file = new File(download(done).getFile());
        list.getChildAt(0).performLongClick();
        clickPopupItem("Delete");
        assertTrue(lastToastText().contains("Download Deleted"));
        assertFalse(file.exists());
        // The file is gone at once, but the row leaves the list later, so the count is polled.
        waitUntil("the list without it", () -> list.getChildCount() == 2);
    }
}
