package com.brabetor.ltq.help;

import com.brabetor.ltq.AppTestBase;
import com.brabetor.ltq.activity.HomeActivity;
import com.brabetor.ltq.home.HomeFragment2;
import com.brabetor.ltq.models.MenuItem;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

/**
 * HomeFragment2 opens the help page for its vpnMenuId item only; the home menu does not list that item, so the
 * page is opened where the code does: HomeFragment2.onMenuChanged with that item.
 */
public class HelpFragmentTest extends AppTestBase {

    @Test
    public void homeShowsTheHelpPageForItsVpnItemAndTheHelpPageKeepsBack() {
        HomeActivity home = openHome("demo", "demo");
        HomeFragment2 menu = findFragment(home, HomeFragment2.class);
        settle(500);
        menu.onMenuChanged(new MenuItem(menu.getVpnMenuId(), "Help"), 0);
        idle();
        assertTrue(menu.getActiveSubFragment() instanceof HelpFragment);
        assertTrue(visibleText(menu.getActiveSubFragment().requireView()).startsWith("Help\n\nChoose a section in the menu"));
        home.onBackPressed();
        idle();
        assertTrue(menu.getActiveSubFragment() instanceof HelpFragment);
        assertTrue(menu.isAdded());
    }
}
