/*
 * Tests the category lock lists behind Parental Control: after Select and the correct PIN the All
 * tab lists every category, a click locks one in the Realm store and shows its lock icon, and the
 * Locked Categories tab lists only locked ones, where a click unlocks it again. locked reads the
 * stored flag by category id, and lockIcon finds a row's icon view.
 */
package com.brabetor.ltq.settings;

import android.view.View;
import android.widget.EditText;

import com.brabetor.ltq.dialogs.ParentalCheckFragment;
import com.puretv.R;

import app.content.data.model.Category;
import io.realm.Realm;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ParentalLockFragmentTest extends SettingsTestBase {

    static boolean locked(int id) {
        // findFirst returns the first stored Category with that categoryId; the test passes 2, the
        // id whose flag changes when the Sports row is clicked.
        return Realm.getDefaultInstance().where(Category.class).equalTo("categoryId", id).findFirst().isLocked();
    }

    static View lockIcon(ParentalCategoriesFragment list, String name) {
        return clickableWithText(list.getView(), name).findViewById(R.id.imgIcon);
    }

    @Test
    public void selectAfterThePinShowsAllAndLockedCategoriesAndAClickTogglesTheLock() {
        ParentalMainFragment page = openPage("Parental Control", ParentalMainFragment.class);
        click(page, R.id.btnSelect);
        ParentalCheckFragment check = findFragment(home, ParentalCheckFragment.class);
        ((EditText) check.getView().findViewById(R.id.etPassword)).setText("0000");
        check.getView().findViewById(R.id.btnSave).performClick();
        waitUntil("the category tabs", () -> findFragment(home, ParentalCategoriesFragment.class) != null);
        ParentalCategoriesFragment all = findFragment(home, ParentalCategoriesFragment.class);
        assertEquals(Arrays.asList("News", "Sports", "Entertainment", "Kids"), textsOf(all.getView(), R.id.txtTitle));
        // isShown is false when the icon or any ancestor is not visible, so Sports starts
        // unlocked.
        assertFalse(lockIcon(all, "Sports").isShown());

        clickableWithText(all.getView(), "Sports").performClick();
        idle();
        assertTrue(locked(2));
        assertTrue(lockIcon(all, "Sports").isShown());

        clickableWithText(findFragment(home, ParentalLockFragment.class).getView(), "Locked Categories").performClick();
        // Switching tabs creates a new ParentalCategoriesFragment, so the wait ends once the one
        // found differs from the All tab's instance.
        waitUntil("the locked tab", () -> findFragment(home, ParentalCategoriesFragment.class) != all);
        ParentalCategoriesFragment lockedTab = findFragment(home, ParentalCategoriesFragment.class);
        assertEquals(Arrays.asList("Sports"), textsOf(lockedTab.getView(), R.id.txtTitle));
        clickableWithText(lockedTab.getView(), "Sports").performClick();
        idle();
        assertFalse(locked(2));
        assertFalse(lockIcon(lockedTab, "Sports").isShown());
    }
}
