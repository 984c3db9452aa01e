/*
 * Checks the Themes page. Its grid marks the saved theme with a check icon, and tapping a swatch
 * saves that theme and recreates HomeActivity. The new activity's theme must resolve colorPrimary
 * to the chosen color. The swatch helper needs the position laid out, since
 * findViewHolderForAdapterPosition gives null otherwise and the itemView read then throws.
 */
package com.brabetor.ltq.settings;

import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.brabetor.ltq.activity.HomeActivity;
import com.brabetor.ltq.settings2.AppPreferences;
import com.puretv.R;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

public class ThemeSelectorFragmentTest extends SettingsTestBase {

    static View swatch(ThemeSelectorFragment page, int position) {
        RecyclerView grid = page.getView().findViewById(R.id.rvThemes);
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void gridMarksTheCurrentThemeAndATapSavesItAndRecreatesHomeInIt() {
        ThemeSelectorFragment page = openPage("Themes", ThemeSelectorFragment.class);
        // Position 1 carries the check at start, so it is the default here; position 0 is the one
        // saved as "red".
        assertEquals(View.GONE, swatch(page, 0).findViewById(R.id.imgCheckbox).getVisibility());
        assertEquals(View.VISIBLE, swatch(page, 1).findViewById(R.id.imgCheckbox).getVisibility());

        // The activity's shadow keeps the controller that built home, and after the recreate its
        // get() returns the new instance.
        ActivityController<HomeActivity> controller = ReflectionHelpers.getField(Shadow.extract(home), "controller");
        swatch(page, 0).performClick();
        idle();
        assertEquals("red", new AppPreferences(home).getDefaultTheme());
        HomeActivity recreated = controller.get();
        assertNotSame(home, recreated);
        assertTrue(home.isDestroyed());
        TypedValue primary = new TypedValue();
        recreated.getTheme().resolveAttribute(R.attr.colorPrimary, primary, true);
        assertEquals(recreated.getColor(R.color.theme_red), primary.data);
    }
}
