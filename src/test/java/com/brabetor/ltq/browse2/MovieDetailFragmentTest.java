/*
 * Robolectric tests of the movie details screen that opens from the on-demand catalog, with
 * helpers that the series tests reuse. openDetails drives CatalogFragmentTest to click a card and
 * waits for the details to fill. related and icon then read the screen back. The single test shows
 * one movie, moves to a related movie, starts playback and toggles the favourite. It then checks
 * that the favourite state outlasts going back, reopening the movie and visiting the Favorites
 * row.
 */
package com.brabetor.ltq.browse2;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;

import com.brabetor.ltq.AppTestBase;
import com.brabetor.ltq.activity.HomeActivity;
import com.brabetor.ltq.activity.VodPlayerActivity;
import com.brabetor.ltq.settings2.AppConfig;
import com.puretv.R;

import app.stream.data.repo.ContentRepository;

import org.junit.Test;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.Pair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MovieDetailFragmentTest extends AppTestBase {

    /** Opens the catalog ("Movies on Demand" or "Series on Demand") and clicks the card with this title. */
    public static HomeActivity openDetails(String entry, String title) {
        HomeActivity home = CatalogFragmentTest.openCatalog(entry);
        clickableWithText(CatalogFragmentTest.grid(home), title).performClick();
        idle();
        // Polls until the subtitle has text, so callers always get a screen whose fields are
        // filled rather than one still waiting for its data.
        waitUntil("the details", () -> CatalogFragmentTest.text(home.findViewById(R.id.content), R.id.subtitle).length() > 0);
        return home;
    }

    /** The transition names of the related posters ("poster" + id), in order. */
    public static List<String> related(HomeActivity home) {
        ViewGroup list = home.findViewById(R.id.rvRelated);
        List<String> names = new ArrayList<>();
        // Reads the children in child order and takes the transition name from each child's poster
        // view.
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(list.getChildAt(i).findViewById(R.id.imgPoster).getTransitionName());
        }
        return names;
    }

    public static int icon(HomeActivity home, int id) {
        // The Robolectric shadow reports the resource id the shown drawable was created from, so
        // tests can compare it with R.drawable constants instead of drawable instances.
        return shadowOf(((ImageView) home.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void detailsShowTheInfoAndRelatedMoviesPlayKeepTheFavouriteAndTellOfDownloads() {
        HomeActivity home = openDetails("Movies on Demand", "The Long Road");
        View content = home.findViewById(R.id.content);
        assertEquals("The Long Road", CatalogFragmentTest.text(content, R.id.title));
        assertEquals("Drama | Release Date 2019", CatalogFragmentTest.text(content, R.id.subtitle));
        assertEquals("Two estranged brothers drive across the country to settle their late father's debts.",
                CatalogFragmentTest.text(content, R.id.txtDescription));
        assertEquals(3.5f, ((RatingBar) home.findViewById(R.id.ratingBar)).getRating(), 0.01f);
        assertEquals(Arrays.asList("poster308", "poster302"), related(home));

        // The favourite is set on The Long Road before moving away, which is why it shows up later
        // in the Favorites row.
        home.findViewById(R.id.btnFavorite).performClick();
        ((ViewGroup) home.findViewById(R.id.rvRelated)).getChildAt(1).performClick();
        // Child 1 is poster302, Silver Harbour; waiting for the subtitle to end in 2021 tells the
        // new movie apart from the 2019 subtitle still on screen.
        waitUntil("the related movie", () -> CatalogFragmentTest.text(content, R.id.subtitle).endsWith("2021"));
        assertEquals("Silver Harbour", CatalogFragmentTest.text(content, R.id.title));
        // The related list now holds 301 where 302 was, because 302 is the movie being shown.
        assertEquals(Arrays.asList("poster308", "poster301"), related(home));

        home.findViewById(R.id.btnPlay).performClick();
        Intent play = awaitStartedActivity(VodPlayerActivity.class);
        // The first entry of the paths list is a (title, URL) pair, built from the panel's base
        // URL, the demo/demo segment and stream 302 with an .mkv extension.
        assertEquals(new Pair<>("Silver Harbour", panel.baseUrl() + "/movie/demo/demo/302.mkv"),
                ((List<?>) play.getSerializableExtra("paths")).get(0));

        // Silver Harbour starts out not favoured, which shows that the earlier click applied only
        // to The Long Road.
        assertEquals(R.drawable.ic_favorite_empty, icon(home, R.id.btnFavorite));
        home.findViewById(R.id.btnFavorite).performClick();
        assertEquals(R.drawable.ic_favorite_filled, icon(home, R.id.btnFavorite));
        assertTrue(ContentRepository.StreamManager.findStream(302).isFavorite());
        home.findViewById(R.id.btnDownload).performClick();
        assertTrue(lastToastText().contains(AppConfig.Companion.getDownloadNotice()));

        home.onBackPressed();
        idle();
        // opened again at once, before the grid gives the last clicked card its focus back
        clickableWithText(CatalogFragmentTest.grid(home), "Silver Harbour").performClick();
        // Advancing the main looper's clock by 600 ms lets delayed posted work run before the icon
        // is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(R.drawable.ic_favorite_filled, icon(home, R.id.btnFavorite));
        home.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        clickableWithText(findFragment(home, CatalogFragment.class).getMenuRecycler(), "Favorites").requestFocus();
        settle(500);
        // Favorites lists both movies favoured in this test, with Silver Harbour first.
        assertEquals(Arrays.asList("Silver Harbour", "The Long Road"), CatalogFragmentTest.titles(home));
        clickableWithText(CatalogFragmentTest.grid(home), "Silver Harbour").performClick();
        idle();
        home.findViewById(R.id.btnFavorite).performClick();
        // A click on the reopened details clears the favourite in the repository and on the button
        // alike.
        assertFalse(ContentRepository.StreamManager.findStream(302).isFavorite());
        assertEquals(R.drawable.ic_favorite_empty, icon(home, R.id.btnFavorite));
    }
}
