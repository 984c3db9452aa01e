/*
 * Checks the video-on-demand screen that opens when Movies on Demand or Series on Demand is
 * focused: its title, one header per category in order, the card titles under each header, and
 * that clicking a card opens the movie or series detail screen. row finds a category's cards by
 * walking the view tree for the matching header and reading titles from that header's parent, so
 * it relies on a header and its cards sharing one parent view.
 */
package com.brabetor.ltq.home;

import android.view.View;
import android.widget.TextView;

import com.brabetor.ltq.AppTestBase;
import com.brabetor.ltq.activity.HomeActivity;
import com.brabetor.ltq.browse2.MovieDetailFragment;
import com.brabetor.ltq.browse2.SeriesDetailFragment;
import com.puretv.R;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

public class VodFragmentTest extends AppTestBase {

    /** The titles of the cards in the row headed by this category name. */
    public static java.util.List<String> row(View root, String header) {
        // Breadth-first walk from root with a queue of views still to check, so headers higher in
        // the tree are met before deeper ones.
        java.util.ArrayDeque<View> todo = new java.util.ArrayDeque<>();
        todo.add(root);
        while (!todo.isEmpty()) {
            View v = todo.poll();
            if (v.getId() == R.id.txtRowHeader && header.contentEquals(((TextView) v).getText())) {
                // The header's parent holds the row, so every txtTitle under it is a card title of
                // this category; if two headers share a name, the first one met in breadth-first
                // order wins.
                return textsOf((View) v.getParent(), R.id.txtTitle);
            }
            for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                todo.add(((android.view.ViewGroup) v).getChildAt(i));
            }
        }
        throw new AssertionError("no row " + header);
    }

    @Test
    public void focusingMoviesOrSeriesShowsOneRowPerCategoryWhoseCardsOpenDetails() {
        HomeActivity home = openHome("demo", "demo");
        HomeFragmentTest.focusMenu(home, "Movies on Demand");
        View view = findFragment(home, VodFragment.class).requireView();
        assertEquals("Movies on Demand", ((TextView) view.findViewById(R.id.txtTitle)).getText().toString());
        assertEquals(Arrays.asList("Action", "Drama", "Comedy"), textsOf(view, R.id.txtRowHeader));
        assertEquals(Arrays.asList("Skyfall Point", "Iron Valley", "Night Runner"), row(view, "Action"));
        assertEquals(Arrays.asList("Paper Crowns", "Silver Harbour", "The Long Road"), row(view, "Drama"));
        clickableWithText(view, "Iron Valley").performClick();
        idle();
        assertNotNull(findFragment(home, MovieDetailFragment.class));
        assertEquals("Iron Valley", ((TextView) home.findViewById(R.id.title)).getText().toString());
        // Back returns to the menu so that Series on Demand can be focused from the same home
        // screen.
        home.onBackPressed();
        idle();

        HomeFragmentTest.focusMenu(home, "Series on Demand");
        view = findFragment(home, VodFragment.class).requireView();
        assertEquals("Series on Demand", ((TextView) view.findViewById(R.id.txtTitle)).getText().toString());
        assertEquals(Arrays.asList("Drama Series", "Documentaries"), textsOf(view, R.id.txtRowHeader));
        assertEquals(Arrays.asList("Hidden Kitchens", "How Cities Work", "Wild Coasts"), row(view, "Documentaries"));
        clickableWithText(view, "Wild Coasts").performClick();
        idle();
        assertNotNull(findFragment(home, SeriesDetailFragment.class));
    }
}
