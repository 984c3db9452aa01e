/*
 * Robolectric tests of catch-up browsing: a home pane lists archive channels, then a channel's
 * days, then a day's programmes, which start a timeshift stream on click or through the long-press
 * menu. day asks the repository for one channel's programmes over one calendar day. rowsOf formats
 * them the way the list should show them, so the result can be compared with what rows reads off
 * the list. The tests cover both the home pane and the full-screen categories screen. They check
 * the timeshift URL in the player intent and request that URL from the test panel, expecting a 200
 * reply.
 */
package com.brabetor.ltq.catchup;

import android.content.Intent;
import android.view.View;

import com.brabetor.ltq.AppTestBase;
import com.brabetor.ltq.activity.HomeActivity;
import com.brabetor.ltq.activity.VodPlayerActivity;
import com.brabetor.ltq.home.HomeFragment2;
import com.puretv.R;

import app.media.data.model.Epg;
import app.shared.core.util.DateUtils;
import app.stream.data.repo.ContentRepository;

import org.junit.Test;

import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class CatchupChannelsFragmentTest extends AppTestBase {

    /** A channel's programmes of a day (0 today, 1 yesterday), from midnight to midnight. */
    static List<Epg> day(String channel, int daysBack) {
        Calendar day = Calendar.getInstance();
        // Moves back whole days before setting hour, minute and second to zero, so 1 gives
        // yesterday's midnight in the default time zone.
        day.add(Calendar.DAY_OF_MONTH, -daysBack);
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        // 86_399_000 ms is 24 hours less one second, so the range ends at 23:59:59 of that day
        // instead of the next midnight; blockingFirst waits for the first list the repository
        // emits.
        return ContentRepository.StreamManager.getPrograms(channel, day.getTimeInMillis(), day.getTimeInMillis() + 86_399_000L).blockingFirst();
    }

    /** The rows the day's list shows for these programmes. */
    static List<String> rowsOf(List<Epg> programmes) {
        List<String> rows = new ArrayList<>();
        for (Epg epg : programmes) {
            // The | between title and times matches the join in rows; the date uses dd-MM-yy and
            // both times use hh:mm a, giving for example Title|dd-MM-yy | 09:00 AM - 10:00 AM.
            rows.add(epg.getTitle() + "|" + DateUtils.format(epg.getStart(), "dd-MM-yy") + " | "
                    + DateUtils.format(epg.getStart(), "hh:mm a") + " - " + DateUtils.format(epg.getEnd(), "hh:mm a"));
        }
        return rows;
    }

    static List<String> rows(View list) {
        List<String> titles = textsOf(list, R.id.txtTitle);
        List<String> times = textsOf(list, R.id.txtTime);
        List<String> rows = new ArrayList<>();
        // Pairs the i-th title with the i-th time, giving the same Title|times form that rowsOf
        // builds.
        for (int i = 0; i < titles.size(); i++) {
            rows.add(titles.get(i) + "|" + times.get(i));
        }
        return rows;
    }

    @Test
    public void homePaneLeadsFromAnArchiveChannelToTodaysProgrammesThatPlayTheirCatchup() throws Exception {
        HomeActivity home = openHome("demo", "demo");
        HomeFragment2 menu = findFragment(home, HomeFragment2.class);
        focusRow(menu, "Catchup TV");
        View pane = menu.getActiveSubFragment().requireView();
        assertEquals(Arrays.asList("News One", "World Report 24", "Sports Arena", "Evening Stage"), textsOf(pane, R.id.txtTitle));
        // Index 1 is the subtitle of the second channel, World Report 24.
        assertEquals("7 days of catch-up", textsOf(pane, R.id.txtSubtitle).get(1));

        clickableWithText(pane, "News One").performClick();
        // The channel click turns the pane into that channel's days, led by Today and Yesterday,
        // four rows in all.
        assertEquals(Arrays.asList("Today", "Yesterday"), textsOf(pane, R.id.txtTitle).subList(0, 2));
        assertEquals(4, textsOf(pane, R.id.txtTitle).size());
        clickableWithText(pane, "Today").performClick();
        idle();
        CatchupFragment day = (CatchupFragment) menu.getActiveSubFragment();
        View list = day.requireView().findViewById(R.id.recyclerView);
        List<String> expected = rowsOf(day("news.one", 0));
        assertTrue(expected.size() > 0);
        // The list must show exactly today's programmes for news.one as the repository returns
        // them; the size check above stops two empty lists from passing.
        assertEquals(expected, rows(list));
        assertEquals("News One", textsOf(list, R.id.txtSubtitle).get(0));

        // Splitting the first expected row on | gives back its title, which is the text of the row
        // to click.
        clickableWithText(list, expected.get(0).split("\\|")[0]).performClick();
        Intent play = awaitStartedActivity(VodPlayerActivity.class);
        assertEquals(3, play.getIntExtra("type", -1));
        String url = (String) ((kotlin.Pair<?, ?>) ((ArrayList<?>) play.getSerializableExtra("paths")).get(0)).getSecond();
        // Only the prefix and suffix are checked, because the middle of a timeshift URL holds the
        // programme's length and start, as the next test spells out.
        assertTrue(url, url.startsWith(panel.baseUrl() + "/timeshift/demo/demo/") && url.endsWith("/101.ts"));
        // The connection goes to the test panel itself, so the path built by the app must be one
        // the panel serves.
        assertEquals(200, ((HttpURLConnection) new URL(url).openConnection()).getResponseCode());

        android.os.Bundle other = new android.os.Bundle();
        other.putInt("stream", 102);
        // A bundle with stream 102 sent to the home menu switches the day list to that channel;
        // the list view found earlier is read again, so its contents must be replaced in place.
        menu.passArgsToChild(other);
        idle();
        assertEquals(rowsOf(day("world.report", 0)), rows(list));
        // Every row's subtitle now names the new channel.
        assertEquals(java.util.Collections.nCopies(rows(list).size(), "World Report 24"), textsOf(list, R.id.txtSubtitle));
    }

    @Test
    public void yesterdaysProgrammeOnLongPressWatchesItsTimeshiftOrOffersOtherPlayers() {
        HomeActivity home = openHome("demo", "demo");
        HomeFragment2 menu = findFragment(home, HomeFragment2.class);
        focusRow(menu, "Catchup TV");
        View pane = menu.getActiveSubFragment().requireView();
        clickableWithText(pane, "Sports Arena").performClick();
        clickableWithText(pane, "Yesterday").performClick();
        idle();
        View list = menu.getActiveSubFragment().requireView().findViewById(R.id.recyclerView);
        List<Epg> yesterday = day("sports.arena", 1);
        assertTrue(yesterday.size() > 0);
        assertEquals(rowsOf(yesterday), rows(list));
        View row = clickableWithText(list, yesterday.get(0).getTitle());
        row.performLongClick();
        // A past programme's long-press menu offers exactly these four entries, in this order.
        assertEquals(Arrays.asList("Watch Now", "Open With", "MX Player", "VLC Player"), popupTitles());
        clickPopupItem("Watch Now");
        Intent play = awaitStartedActivity(VodPlayerActivity.class);
        String url = (String) ((kotlin.Pair<?, ?>) ((ArrayList<?>) play.getSerializableExtra("paths")).get(0)).getSecond();
        // Formats in UTC with Locale.US, so the expected start segment does not depend on the
        // machine running the test.
        SimpleDateFormat serverTime = new SimpleDateFormat("yyyy-MM-dd:HH-mm", Locale.US);
        serverTime.setTimeZone(TimeZone.getTimeZone("UTC"));
        Epg first = yesterday.get(0);
        // Expected URL: length in whole minutes by integer division, start as yyyy-MM-dd:HH-mm,
        // then stream 103 with .ts; for example, a 90-minute programme starting 18:30 UTC gives
        // /90/<day>:18-30/103.ts.
        assertEquals(panel.baseUrl() + "/timeshift/demo/demo/" + (first.getEnd() - first.getStart()) / 60_000 + "/"
                + serverTime.format(new Date(first.getStart())) + "/103.ts", url);
        row.performLongClick();
        // MX Player is not installed, so choosing it opens the install prompt instead of a player.
        clickPopupItem("MX Player");
        assertTrue(dialogText(findFragment(home, com.brabetor.ltq.dialogs.AlertDialogFragment.class).getDialog()).contains("Install MX Player"));
    }

    @Test
    public void fullScreenCatchupListsArchiveCategoriesAndTheirChannels() {
        HomeActivity home = openHome("demo", "demo");
        focusRow(findFragment(home, HomeFragment2.class), "Catchup TV");
        // Clicking the focused Catchup TV row opens the full-screen catch-up screen.
        clickableWithText(home.getWindow().getDecorView(), "Catchup TV").performClick();
        waitUntil("the full-screen catch-up", () -> findFragment(home, CatchupCategoriesFragment.class) != null);
        CatchupCategoriesFragment screen = findFragment(home, CatchupCategoriesFragment.class);
        // Waits for the menu to bind its categories before they are read.
        settle(300);
        assertEquals(Arrays.asList("All", "News", "Sports", "Entertainment"), textsOf(screen.getMenuRecycler(), R.id.txtMenuTitle));
        focusRow(screen, "News");
        assertEquals(Arrays.asList("News One", "World Report 24"),
                textsOf(screen.getActiveSubFragment().requireView(), R.id.txtTitle));
        clickableWithText(screen.getActiveSubFragment().requireView(), "World Report 24").performClick();
        clickableWithText(screen.getActiveSubFragment().requireView(), "Today").performClick();
        idle();
        assertTrue(screen.getActiveSubFragment() instanceof CatchupFragment);
        // btn1 of the full screen leads back to home, as the wait for HomeFragment2 confirms.
        screen.requireView().findViewById(R.id.btn1).performClick();
        waitUntil("home", () -> findFragment(home, HomeFragment2.class) != null);
    }
}
