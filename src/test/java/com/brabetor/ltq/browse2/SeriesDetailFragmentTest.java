/*
 * Robolectric tests of the series details screen and its seasons popup, built on the movie details
 * helpers. openSeasons clicks the seasons button and returns the popup's window view, from which
 * season reads one row of episode cards through VodFragmentTest. One test checks the info,
 * seasons, favourite and related series, and that the screen loads again after navigating away and
 * back. The other drives an episode's long-press menu by item index and checks what each choice
 * starts or shows.
 */
package com.brabetor.ltq.browse2;

import android.content.Intent;
import android.view.View;
import android.widget.RatingBar;

import com.brabetor.ltq.AppTestBase;
import com.brabetor.ltq.activity.HomeActivity;
import com.brabetor.ltq.activity.VodPlayerActivity;
import com.brabetor.ltq.dialogs.AlertDialogFragment;
import com.brabetor.ltq.settings2.AppConfig;
import com.puretv.R;

import app.stream.data.repo.ContentRepository;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import kotlin.Pair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class SeriesDetailFragmentTest extends AppTestBase {

    static String text(HomeActivity home, int id) {
        // Searches only inside the content view, the same root that MovieDetailFragmentTest reads
        // from.
        return text(home.findViewById(R.id.content), id);
    }

    /** Opens the series' details and its seasons popup; returns the popup's view. */
    public static View openSeasons(HomeActivity home) {
        home.findViewById(R.id.btnSeasons).performClick();
        idle();
        // The popup is a dialog fragment with its own window, so its views are not under the
        // activity's content and must be searched from the dialog's decor view.
        return findFragment(home, SeriesDetailsPopup.class).getDialog().getWindow().getDecorView();
    }

    /** The titles of the episode cards in the row of this season. */
    static List<String> season(View popup, String header) {
        return com.brabetor.ltq.home.VodFragmentTest.row(popup, header);
    }

    /** What the app starts for Watch Now on this episode of the series. */
    public static Intent watchEpisode(String series, String episode) {
        HomeActivity home = MovieDetailFragmentTest.openDetails("Series on Demand", series);
        clickableWithText(openSeasons(home), episode).performClick();
        // Item 1 of the episode's menu starts the player, as the episode-menu test below also
        // checks; the return value is that activity's intent.
        CatalogFragmentTest.choose(1);
        return awaitStartedActivity(VodPlayerActivity.class);
    }

    @Test
    public void detailsShowTheInfoRelatedSeriesTheFavouriteAndSeasonsInOrder() {
        HomeActivity home = MovieDetailFragmentTest.openDetails("Series on Demand", "Harbour Street");
        assertEquals("Harbour Street", text(home, R.id.title));
        assertEquals("Genre | Drama", text(home, R.id.subtitle));
        assertEquals("Lives intertwine on one street of a small seaside town.", text(home, R.id.txtDescription));
        assertEquals(4f, ((RatingBar) home.findViewById(R.id.ratingBar)).getRating(), 0.01f);
        // Child 2, clicked further down, is poster402, which loads Cold Files.
        assertEquals(Arrays.asList("poster404", "poster403", "poster402"), MovieDetailFragmentTest.related(home));
        View popup = openSeasons(home);
        assertEquals(Arrays.asList("Season 1", "Season 2"), textsOf(popup, R.id.txtRowHeader));
        assertEquals(Arrays.asList("Arrivals", "Low Tide", "The Fair"), season(popup, "Season 1"));
        assertEquals(Arrays.asList("Return", "Lighthouse"), season(popup, "Season 2"));
        // The popup is dismissed first so the favourite click lands on the details screen and not
        // on the open popup.
        findFragment(home, SeriesDetailsPopup.class).dismiss();
        idle();

        home.findViewById(R.id.btnFavorite).performClick();
        assertEquals(R.drawable.ic_favorite_filled, MovieDetailFragmentTest.icon(home, R.id.btnFavorite));
        // A series' favourite flag is read from getSeries, while movies are read from findStream.
        assertTrue(ContentRepository.StreamManager.getSeries(401).isFavorite());

        ((android.view.ViewGroup) home.findViewById(R.id.rvRelated)).getChildAt(2).performClick();
        waitUntil("the related series", () -> "Cold Files".equals(text(home, R.id.title)) && text(home, R.id.subtitle).contains("Crime"));
        // The icon follows the series on screen: Cold Files is not favoured, so it reads empty
        // even though Harbour Street was just filled.
        assertEquals(R.drawable.ic_favorite_empty, MovieDetailFragmentTest.icon(home, R.id.btnFavorite));
        popup = openSeasons(home);
        assertEquals(Arrays.asList("The Quarry", "Alibi"), season(popup, "Season 1"));
        assertEquals(Arrays.asList("Old Friends", "Verdict"), season(popup, "Season 2"));

        // away to other details and back: the view is made again and loads again
        findFragment(home, SeriesDetailsPopup.class).dismiss();
        // The details of 401, Harbour Street, a Drama, replace Cold Files; after going back, the
        // wait passes only once the restored screen has bound Cold Files and Crime again.
        home.replaceFragment(SeriesDetailFragment.factory.newInstance(401));
        waitUntil("the other details", () -> text(home, R.id.subtitle).contains("Drama"));
        home.onBackPressed();
        waitUntil("the details again", () -> "Cold Files".equals(text(home, R.id.title)) && text(home, R.id.subtitle).contains("Crime"));
    }

    @Test
    public void episodeMenuWatchesTheSeasonFromThatEpisodeTellsOfDownloadsAndOpensWith() {
        // With the VLC package installed, the open-with choice can target it, while MX Player
        // stays uninstalled and leads to the install prompt.
        installApp("org.videolan.vlc");
        HomeActivity home = MovieDetailFragmentTest.openDetails("Series on Demand", "Harbour Street");
        View lowTide = clickableWithText(openSeasons(home), "Low Tide");
        lowTide.performLongClick();
        CatalogFragmentTest.choose(1);
        Intent play = awaitStartedActivity(VodPlayerActivity.class);
        String url = panel.baseUrl() + "/series/demo/demo/";
        // Watching Low Tide hands over all of Season 1 as (title, URL) pairs, and currentIndex 1
        // points at Low Tide, the second pair.
        assertEquals(Arrays.asList(new Pair<>("Arrivals", url + "4011.mp4"), new Pair<>("Low Tide", url + "4012.mp4"),
                new Pair<>("The Fair", url + "4013.mp4")), play.getSerializableExtra("paths"));
        assertEquals(1, play.getIntExtra("currentIndex", -1));

        lowTide.performLongClick();
        CatalogFragmentTest.choose(3);
        assertTrue(lastToastText().contains(AppConfig.Companion.getDownloadNotice()));
        // Clearing the toast record before choice 4 makes the count below cover only that choice,
        // which shows three toasts.
        ShadowToast.reset();
        lowTide.performLongClick();
        CatalogFragmentTest.choose(4);
        assertEquals(3, ShadowToast.shownToastCount());

        lowTide.performLongClick();
        CatalogFragmentTest.choose(7);
        Intent open = nextStartedActivity();
        // Choice 7 yields an intent bound to the VLC package whose data is the episode's stream
        // URL.
        assertEquals("org.videolan.vlc", open.getPackage());
        assertEquals(url + "4012.mp4", open.getDataString());
        lowTide.performLongClick();
        CatalogFragmentTest.choose(6);
        // Choice 6, with MX Player not installed, opens an alert offering to install it.
        assertTrue(dialogText(findFragment(home, AlertDialogFragment.class).getDialog()).contains("Install MX Player"));
    }
}
