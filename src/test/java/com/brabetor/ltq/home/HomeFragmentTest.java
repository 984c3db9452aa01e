/*
 * Checks the rows of the home pane against the stored playlist: the movie and series rows, a
 * progress bar built from a saved play position, the favourites row and the screen each item
 * opens. The second test empties the stored movies and series, then runs the playlist update from
 * the menu's popup and waits for both rows to fill again. Both tests change stored data first and
 * then move focus away from Home and back, so that the rows are built after the change.
 */
package com.brabetor.ltq.home;

import android.os.Looper;
import android.widget.PopupMenu;
import android.view.View;
import android.widget.ProgressBar;

import com.brabetor.ltq.AppTestBase;
import com.brabetor.ltq.activity.HomeActivity;
import com.brabetor.ltq.activity.LivePlayerActivity;
import com.brabetor.ltq.browse2.MovieDetailFragment;
import com.brabetor.ltq.browse2.SeriesDetailFragment;
import com.puretv.R;

import app.data.db.model.Series;
import app.data.local.model.MovieItem;
import io.realm.Realm;

import app.shared.core.util.UserSession;
import app.stream.data.repo.ContentRepository;

import org.junit.Test;
import org.robolectric.shadows.ShadowPopupMenu;

import java.time.Duration;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

public class HomeFragmentTest extends AppTestBase {
    /**
     * Both tests change favourites and play positions through this repository before the rows are
     * built.
     */
    static final ContentRepository REPO = ContentRepository.StreamManager;

    /** Focuses a menu row of the home screen as the D-pad would and lets the focus settle. */
    static void focusMenu(HomeActivity home, String title) {
        // Runs 200 ms of main-looper work first so earlier focus changes finish; requesting focus
        // on the row then stands in for a D-pad move.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        clickableWithText(home.getWindow().getDecorView(), title).requestFocus();
        settle(500);
    }

    @Test
    public void rowsShowStoredMoviesFavouritesAndSeriesWithProgressAndOpenTheirScreens() {
        HomeActivity home = openHome("demo", "demo");
        // Stream 103 becomes the only favourite, so the favourites row must hold exactly one card.
        REPO.toggleFavorite(REPO.findStream(103));
        // The position is saved under movie 308's stream URL for the current user; the last
        // argument, 40, is what its tile must show as progress.
        REPO.savePosition(REPO.findStream(308).getStreamUrl(UserSession.Companion.getUser(), UserSession.Companion.getChannelRepository()), 60000, 40);
        focusMenu(home, "My Account");
        focusMenu(home, "Home");
        View view = findFragment(home, HomeFragment.class).requireView();
        // The lists are compared exactly, so any change to which items the rows hold or how they
        // are ordered fails here.
        assertEquals(Arrays.asList("Paper Crowns", "The Wrong Flat", "Uncle Bernard's Wedding", "Skyfall Point", "Iron Valley",
                "Night Runner", "Silver Harbour", "The Long Road"), textsOf(view.findViewById(R.id.rvMovies), R.id.txtTitle));
        assertEquals(Arrays.asList("Hidden Kitchens", "How Cities Work", "Wild Coasts", "Frontier Station", "The Kitchen Line",
                "Cold Files", "Harbour Street"), textsOf(view.findViewById(R.id.rvSeries), R.id.txtTitle));
        View crowns = clickableWithText(view.findViewById(R.id.rvMovies), "Paper Crowns");
        assertEquals(40, ((ProgressBar) crowns.findViewById(R.id.pgbProgress)).getProgress());

        crowns.performClick();
        idle();
        assertNotNull(findFragment(home, MovieDetailFragment.class));
        // The movie detail screen puts the movie's name into the activity's title view.
        assertEquals("Paper Crowns", ((android.widget.TextView) home.findViewById(R.id.title)).getText().toString());
        home.onBackPressed();
        idle();
        // After going back the home view is looked up again instead of reusing the earlier
        // reference.
        view = findFragment(home, HomeFragment.class).requireView();
        clickableWithText(view.findViewById(R.id.rvSeries), "Cold Files").performClick();
        idle();
        assertNotNull(findFragment(home, SeriesDetailFragment.class));
        home.onBackPressed();
        idle();

        View favourites = findFragment(home, HomeFragment.class).requireView().findViewById(R.id.rvFavorites);
        assertEquals(1, ((android.view.ViewGroup) favourites).getChildCount());
        favourites.findViewById(R.id.favorite_item).performClick();
        assertEquals(103, awaitStartedActivity(LivePlayerActivity.class).getIntExtra("stream", -1));
    }

    /**
     * Counts the titles in both rows: 8 movies plus 7 series in the first test's data, which gives
     * the 15 the second test waits for.
     */
    static int rowTitles(HomeActivity home) {
        View view = findFragment(home, HomeFragment.class).requireView();
        return textsOf(view.findViewById(R.id.rvMovies), R.id.txtTitle).size() + textsOf(view.findViewById(R.id.rvSeries), R.id.txtTitle).size();
    }

    @Test
    public void updatingThePlaylistFillsTheRowsOfTheShownHome() {
        HomeActivity home = openHome("demo", "demo");
        // Deletes every movie with stream type movie and every series in one transaction on the
        // default Realm, so the rebuilt home starts with both rows empty.
        Realm.getDefaultInstance().executeTransaction(realm -> {
            realm.where(MovieItem.class).equalTo("streamType", "movie").findAll().deleteAllFromRealm();
            realm.where(Series.class).findAll().deleteAllFromRealm();
        });
        focusMenu(home, "My Account");
        focusMenu(home, "Home");
        assertEquals(0, rowTitles(home));
        // btn1 opens a popup menu; the test calls its listener with the item whose id is 1, as a
        // click on the popup would.
        findFragment(home, HomeFragment2.class).requireView().findViewById(R.id.btn1).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(1));
        // The HomeFragment is checked for null before counting so the poll does not fail while no
        // such fragment is found.
        waitUntil("the rows to fill again", () -> findFragment(home, HomeFragment.class) != null
                && rowTitles(home) == 15);
    }
}
