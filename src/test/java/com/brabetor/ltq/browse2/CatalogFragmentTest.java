/*
 * Drives the movies and series catalog from Home's menu entries. A category list fills a grid of
 * cards, a search dialog filters that grid and a sort menu reorders it. A long press on a card
 * opens a menu that plays the stream, casts it or hands it to another installed app. The static
 * helpers are shared with other tests: openCatalog and enterCatalog reach the catalog, grid and
 * titles read the cards shown, and choose picks a popup entry. Back first clears an active search,
 * then leaves the catalog.
 */
package com.brabetor.ltq.browse2;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;

import com.brabetor.ltq.AppTestBase;
import com.brabetor.ltq.activity.HomeActivity;
import com.brabetor.ltq.activity.VodPlayerActivity;
import com.brabetor.ltq.dialogs.AlertDialogFragment;
import com.brabetor.ltq.dialogs.SearchDialog;
import com.puretv.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import kotlin.Pair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CatalogFragmentTest extends AppTestBase {
    /**
     * The "All" movie titles in the order the grid shows them when sorted by date added, which is
     * the sort on entry.
     */
    static final List<String> BY_DATE = Arrays.asList("Paper Crowns", "The Wrong Flat", "Uncle Bernard's Wedding", "Skyfall Point",
            "Iron Valley", "Night Runner", "Silver Harbour", "The Long Road");

    /** Opens Home and clicks the menu entry ("Movies on Demand" or "Series on Demand"), as the user would. */
    static HomeActivity openCatalog(String entry) {
        HomeActivity home = openHome("demo", "demo");
        enterCatalog(home, entry);
        return home;
    }

    /** Clicks the home menu entry; the catalog focuses its first category, then the grid its first card. */
    static void enterCatalog(HomeActivity home, String entry) {
        clickableWithText(home.getWindow().getDecorView(), entry).performClick();
        // Idles in stages so that the focus on the first category, and then on the first card,
        // each get time to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        settle(500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    static View grid(HomeActivity home) {
        // The grid is the VodFragment's view, and requireView throws if that fragment has no view
        // yet.
        return findFragment(home, VodFragment.class).requireView();
    }

    static List<String> titles(HomeActivity home) {
        // Card titles in display order, read from their txtTitle views.
        return textsOf(grid(home).findViewById(R.id.recyclerView), R.id.txtTitle);
    }

    /** Picks an entry of the popup menu last shown. */
    static void choose(int itemId) {
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // Calls the menu's item listener with the entry found by id, as a tap would, and idle()
        // then runs the work it posts.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(itemId));
        idle();
    }

    @Test
    public void clickingMoviesOrSeriesOpensTheCatalogWhoseFocusedCategoryFillsTheGrid() {
        HomeActivity home = openCatalog("Movies on Demand");
        CatalogFragment catalog = findFragment(home, CatalogFragment.class);
        assertEquals("MOVIES", text(catalog.requireView(), R.id.txtMainTitle));
        assertEquals(Arrays.asList("All", "Favorites", "Action", "Drama", "Comedy"), textsOf(catalog.getMenuRecycler(), R.id.txtMenuTitle));
        assertEquals("Movies on Demand", text(grid(home), R.id.title));
        assertEquals(BY_DATE, titles(home));
        assertEquals("Sorted By: Date Added", text(grid(home), R.id.txtSort));
        View action = clickableWithText(catalog.getMenuRecycler(), "Action");
        action.requestFocus();
        settle(500);
        // Focusing a category is enough to refill the grid, with no click needed.
        assertEquals(Arrays.asList("Skyfall Point", "Iron Valley", "Night Runner"), titles(home));
        assertTrue("the menu keeps the focus, so the next category can be reached", action.hasFocus());
        // btn1 leaves the catalog, removing its fragment from Home.
        catalog.requireView().findViewById(R.id.btn1).performClick();
        idle();
        assertNull(findFragment(home, CatalogFragment.class));

        enterCatalog(home, "Series on Demand");
        catalog = findFragment(home, CatalogFragment.class);
        assertEquals("SERIES", text(catalog.requireView(), R.id.txtMainTitle));
        assertEquals(Arrays.asList("All", "Favorites", "Drama Series", "Documentaries"), textsOf(catalog.getMenuRecycler(), R.id.txtMenuTitle));
        assertEquals("Series on Demand", text(grid(home), R.id.title));
        clickableWithText(catalog.getMenuRecycler(), "Documentaries").requestFocus();
        settle(500);
        assertEquals(Arrays.asList("Hidden Kitchens", "How Cities Work", "Wild Coasts"), titles(home));
    }

    @Test
    public void searchSuggestsTitlesAfterTwoLettersShowsTheResultsAndBackClearsItFirst() {
        HomeActivity home = openCatalog("Movies on Demand");
        findFragment(home, CatalogFragment.class).requireView().findViewById(R.id.btn2).performClick();
        idle();
        SearchDialog search = findFragment(home, SearchDialog.class);
        EditText field = search.requireView().findViewById(R.id.etSearch);
        field.setText("th");
        // Two letters show no suggestions, and a third letter fills both the header and the
        // suggestion list.
        assertEquals("", text(search.requireView(), R.id.txtHeader));
        field.setText("the");
        assertEquals("Suggested Titles based on your search the", text(search.requireView(), R.id.txtHeader));
        assertEquals(Arrays.asList("The Long Road", "The Wrong Flat"), textsOf(search.requireView().findViewById(R.id.layoutSuggestions), View.NO_ID));
        field.setText("road");
        // The search button closes the dialog, filters the grid to matching titles and notes the
        // query above the grid.
        search.requireView().findViewById(R.id.btnSearch).performClick();
        idle();
        assertNull(findFragment(home, SearchDialog.class));
        assertEquals("Search results for \"road\"", text(grid(home), R.id.txtFilter));
        assertEquals(Arrays.asList("The Long Road"), titles(home));

        // The first back press only clears the search and restores the full list, and the second
        // leaves the catalog.
        home.onBackPressed();
        idle();
        assertEquals("", text(grid(home), R.id.txtFilter));
        assertEquals(BY_DATE, titles(home));
        home.onBackPressed();
        idle();
        assertNull(findFragment(home, CatalogFragment.class));
    }

    @Test
    public void sortReordersTheGridShowsTheOrderAndKeepsItForTheNextCategory() {
        HomeActivity home = openCatalog("Movies on Demand");
        CatalogFragment catalog = findFragment(home, CatalogFragment.class);
        catalog.requireView().findViewById(R.id.btn3).performClick();
        choose(R.id.mnuSortAZ);
        assertEquals(Arrays.asList("Iron Valley", "Night Runner", "Paper Crowns", "Silver Harbour", "Skyfall Point", "The Long Road",
                "The Wrong Flat", "Uncle Bernard's Wedding"), titles(home));
        assertEquals("Sorted By: A-Z", text(grid(home), R.id.txtSort));
        clickableWithText(catalog.getMenuRecycler(), "Action").requestFocus();
        settle(500);
        // The A-Z order set on "All" still applies after switching to "Action".
        assertEquals(Arrays.asList("Iron Valley", "Night Runner", "Skyfall Point"), titles(home));
        catalog.requireView().findViewById(R.id.btn3).performClick();
        choose(R.id.mnuSortZA);
        assertEquals(Arrays.asList("Skyfall Point", "Night Runner", "Iron Valley"), titles(home));
        assertEquals("Sorted By: Z-A", text(grid(home), R.id.txtSort));
        catalog.requireView().findViewById(R.id.btn3).performClick();
        choose(R.id.mnuSortDefault);
        assertEquals(Arrays.asList("Night Runner", "Iron Valley", "Skyfall Point"), titles(home));
        assertEquals("Sorted By: Default", text(grid(home), R.id.txtSort));
        catalog.requireView().findViewById(R.id.btn3).performClick();
        choose(R.id.mnuSortNewAdded);
        // Default and Date Added give different orders here, and for the three Action films the
        // date-added order matches their order in BY_DATE.
        assertEquals(Arrays.asList("Skyfall Point", "Iron Valley", "Night Runner"), titles(home));
        assertEquals("Sorted By: Date Added", text(grid(home), R.id.txtSort));
    }

    @Test
    public void movieCardMenuWatchesCastsAndOpensWithAnInstalledAppOrOffersItsInstall() {
        // Packages are registered as installed before anything opens, and the fifth menu entry's
        // app is among them.
        installApp("com.google.android.gms");
        installApp("org.videolan.vlc");
        HomeActivity home = openCatalog("Movies on Demand");
        View card = clickableWithText(grid(home), "The Long Road");
        card.performLongClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        assertEquals("Watch Now", popup.getMenu().findItem(1).getTitle().toString());
        // Items are looked up by id: 1 plays, 2 casts, and 4 and 5 open the stream in another app.
        assertEquals("MX Player", popup.getMenu().findItem(4).getTitle().toString());
        assertEquals("VLC Player", popup.getMenu().findItem(5).getTitle().toString());
        choose(1);
        Intent play = awaitStartedActivity(VodPlayerActivity.class);
        @SuppressWarnings("unchecked")
        Pair<String, String> item = ((List<Pair<String, String>>) play.getSerializableExtra("paths")).get(0);
        assertEquals(new Pair<>("The Long Road", panel.baseUrl() + "/movie/demo/demo/301.mp4"), item);

        card.performLongClick();
        choose(2);
        // Casting first asks for a target in a "Cast to" dialog.
        assertEquals("Cast to", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

        card.performLongClick();
        choose(5);
        Intent open = nextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("org.videolan.vlc", open.getPackage());
        // With its app installed, entry 5 sends an ACTION_VIEW intent for the same stream URL to
        // that package.
        assertEquals(item.getSecond(), open.getDataString());
        card.performLongClick();
        choose(4);
        AlertDialogFragment offer = findFragment(home, AlertDialogFragment.class);
        assertTrue(dialogText(offer.getDialog()).contains("Install MX Player"));
        // Entry 4's app is not installed, so it offers an install and starts nothing.
        assertNull(nextStartedActivity());
    }
}
