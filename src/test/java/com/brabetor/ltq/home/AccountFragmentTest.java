/*
 * Checks the account pane that the home menu shows for the signed-in user. accountPane focuses the
 * My Account row, waits until that pane is the active sub-fragment and returns its visible text,
 * which each test compares whole.
 */
package com.brabetor.ltq.home;

import android.view.View;

import com.brabetor.ltq.AppTestBase;
import com.brabetor.ltq.activity.HomeActivity;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import static org.junit.Assert.assertEquals;

public class AccountFragmentTest extends AppTestBase {

    /**
     * The wait is there because the test reads the pane only once it has become the menu's active
     * sub-fragment, not merely once the row has focus.
     */
    static String accountPane(HomeActivity home) {
        HomeFragment2 menu = findFragment(home, HomeFragment2.class);
        focusRow(menu, "My Account");
        waitUntil("the account pane", () -> menu.getActiveSubFragment() instanceof AccountFragment);
        View pane = menu.getActiveSubFragment().requireView();
        return visibleText(pane);
    }

    @Test
    public void showsTheSignedInUsersNameStatusAndExpiryDate() {
        HomeActivity home = openHome("demo", "demo");
        // The expiry is multiplied by 1000 to get the milliseconds that Date takes, and the long
        // literal keeps the product from overflowing int.
        long expiry = app.shared.core.util.UserSession.Companion.getUser().getExpDate() * 1000L;
        // The expected date uses the device's default locale and the same pattern as the pane, so
        // the whole-text match holds in any locale.
        assertEquals("demo\nActive\n" + new SimpleDateFormat("MMMMM dd, yyyy", Locale.getDefault()).format(new Date(expiry)) + "\n",
                accountPane(home));
    }

    @Test
    public void anAccountWithoutExpiryIsUnlimited() {
        // This account has no expiry, so the third line must read Unlimited in place of a date.
        HomeActivity home = openHome("forever", "forever");
        assertEquals("forever\nActive\nUnlimited\n", accountPane(home));
    }
}
