/*
 * Tests the banner slideshow at the top of the home pane. bannersOnTestClock rebuilds the pane
 * with RxJava's io scheduler replaced by a TestScheduler, so both the banner load and the timer
 * that turns the slides run only when the test moves that clock. tapBanner opens the detail dialog
 * for the page shown. The tests check the thirty-second rotation and where each banner's Watch Now
 * button leads, and realSchedulers restores the default schedulers after every test.
 */
package com.brabetor.ltq.home;

import android.content.Intent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.brabetor.ltq.AppTestBase;
import com.brabetor.ltq.activity.HomeActivity;
import com.brabetor.ltq.activity.LivePlayerActivity;
import com.brabetor.ltq.browse2.MovieDetailFragment;
import com.brabetor.ltq.dialogs.NotificationDetailFragment;
import com.puretv.R;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import org.junit.After;
import org.junit.Test;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class HomeFragmentBannersTest extends AppTestBase {

    @After
    public void realSchedulers() {
        // Without this reset the test scheduler would stay installed, and io work in later tests
        // would never run.
        RxJavaPlugins.reset();
    }

    /** Home shown anew with its background work (the banner load and the slideshow clock) on a test clock. */
    static ViewPager bannersOnTestClock(HomeActivity home, TestScheduler clock) {
        HomeFragment2 menu = findFragment(home, HomeFragment2.class);
        // Leaving Home first makes the Home pane below be built after the hook is set, so its load
        // and timer run on the test clock rather than the real one.
        focusRow(menu, "My Account");
        settle(500);
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> clock);
        focusRow(menu, "Home");
        waitUntil("the home pane", () -> menu.getActiveSubFragment() instanceof HomeFragment);
        // Runs the banner load queued at time zero without moving the clock forward.
        clock.triggerActions();
        idle();
        return menu.getActiveSubFragment().requireView().findViewById(R.id.viewPager);
    }

    /** Taps the banner shown now and returns the detail dialog's view. */
    static View tapBanner(HomeActivity home, ViewPager pager) {
        // Relies on the shown page being the pager's first child; idle() lets the dialog's
        // fragment transaction run before it is looked up.
        pager.getChildAt(0).performClick();
        idle();
        return findFragment(home, NotificationDetailFragment.class).requireView();
    }

    @Test
    public void bannersFromThePanelTurnEveryThirtySecondsAndOpenTheirDetail() {
        HomeActivity home = openHome("demo", "demo");
        TestScheduler clock = new TestScheduler();
        ViewPager pager = bannersOnTestClock(home, clock);
        assertEquals(Arrays.asList("Match Day Live"), textsOf(pager, R.id.txtTitle));
        // At 29 seconds the first banner must still be shown, so a switch earlier than 30 seconds
        // fails here.
        clock.advanceTimeBy(29, TimeUnit.SECONDS);
        idle();
        assertEquals(0, pager.getCurrentItem());
        // Each further 30 seconds moves one page, from the second to the third and then back to
        // the first, which shows the slideshow wraps after the last banner.
        for (String title : new String[]{"New movie: Paper Crowns", "Service update", "Match Day Live"}) {
            clock.advanceTimeBy(30, TimeUnit.SECONDS);
            idle();
            assertEquals(Arrays.asList(title), textsOf(pager, R.id.txtTitle));
        }

        View detail = tapBanner(home, pager);
        assertEquals("Match Day Live\nWatch the league's featured game live on Sports Arena.\nWatch Now\n", visibleText(detail));
        detail.findViewById(R.id.btnWatchNow).performClick();
        // This banner's Watch Now starts the live player with stream 103.
        assertEquals(103, awaitStartedActivity(LivePlayerActivity.class).getIntExtra("stream", -1));
    }

    @Test
    public void watchNowOpensTheMovieOrVisitsTheAnnouncementsLink() {
        HomeActivity home = openHome("demo", "demo");
        TestScheduler clock = new TestScheduler();
        ViewPager pager = bannersOnTestClock(home, clock);
        // Page 2 carries a link, so its button reads VISIT LINK and sends an ACTION_VIEW intent
        // for that address.
        pager.setCurrentItem(2, false);
        View detail = tapBanner(home, pager);
        assertTrue(visibleText(detail).contains("VISIT LINK"));
        detail.findViewById(R.id.btnWatchNow).performClick();
        Intent visit = nextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, visit.getAction());
        assertEquals("http://portal.example/news", visit.getDataString());

        // Page 1 is the movie banner, whose button opens the movie's detail fragment inside home
        // instead of starting an activity.
        pager.setCurrentItem(1, false);
        tapBanner(home, pager).findViewById(R.id.btnWatchNow).performClick();
        idle();
        MovieDetailFragment movie = findFragment(home, MovieDetailFragment.class);
        assertNotNull(movie);
        assertTrue(screenText(home).contains("Paper Crowns"));
    }
}
