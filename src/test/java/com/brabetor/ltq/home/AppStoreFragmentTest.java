/*
 * Drives the app store pane of the home menu. One test marks one of the panel's apps as installed
 * and opens the pane. It checks that focusing a tile shows that app's name and description, that
 * tapping an installed app launches it, and that tapping a missing one offers an install dialog
 * whose button opens the download link. The other test puts RxJava's io work on a test clock, so
 * the list is still loading when the user moves to another row, and checks that no error reaches
 * RxJava's global handler.
 */
package com.brabetor.ltq.home;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.brabetor.ltq.AppTestBase;
import com.brabetor.ltq.activity.HomeActivity;
import com.brabetor.ltq.dialogs.AlertDialogFragment;
import com.puretv.R;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class AppStoreFragmentTest extends AppTestBase {

    @Test
    public void gridOfThePanelsAppsNamesTheFocusedOneAndOpensOrOffersToInstall() {
        // Only this package is installed, so the second tile launches its app while the third goes
        // through the install dialog.
        installApp("org.example.speedcheck");
        HomeActivity home = openHome("demo", "demo");
        HomeFragment2 menu = findFragment(home, HomeFragment2.class);
        focusRow(menu, "IPTV App Store");
        // All three tiles must be bound as children of the grid before focus or clicks are tried
        // on them by position.
        waitUntil("the apps", () -> menu.getActiveSubFragment() instanceof AppStoreFragment
                && ((ViewGroup) menu.getActiveSubFragment().requireView().findViewById(R.id.recyclerView)).getChildCount() == 3);
        View pane = menu.getActiveSubFragment().requireView();
        ViewGroup grid = pane.findViewById(R.id.recyclerView);
        // With no tile focused, the pane shows only its heading.
        assertEquals("IPTV APP STORE\n", visibleText(pane));

        grid.getChildAt(0).requestFocus();
        assertEquals("Simple Player\nA light video player for local files and network streams.\n", visibleText(pane));
        grid.getChildAt(1).requestFocus();
        assertEquals("Speed Check\nMeasure your connection speed before you stream.\n", visibleText(pane));
        for (int i = 0; i < 3; i++) {
            assertTrue(grid.getChildAt(i).isShown());
        }

        grid.getChildAt(1).performClick();
        Intent open = nextStartedActivity();
        assertEquals("org.example.speedcheck", open.getComponent().getPackageName());

        grid.getChildAt(2).performClick();
        idle();
        AlertDialogFragment install = findFragment(home, AlertDialogFragment.class);
        View dialog = install.getDialog().getWindow().getDecorView();
        assertTrue(visibleText(dialog).contains("Install File Box"));
        clickableWithText(dialog, "Install").performClick();
        Intent store = nextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("http://store.example/filebox.apk", store.getDataString());
    }

    @Test
    public void leavingTheStoreWhileItsListLoadsDropsTheList() {
        HomeActivity home = openHome("demo", "demo");
        HomeFragment2 menu = findFragment(home, HomeFragment2.class);
        // The hook is set after openHome, so only work scheduled from here on uses the test clock,
        // and nothing on it runs until triggerActions.
        TestScheduler io = new TestScheduler();
        RxJavaPlugins.setIoSchedulerHandler(s -> io);
        java.util.List<Throwable> errors = new java.util.ArrayList<>();
        // Errors delivered after a stream is disposed would land in this handler, so collecting
        // them lets the test assert that none came.
        RxJavaPlugins.setErrorHandler(errors::add);
        try {
            focusRow(menu, "IPTV App Store");
            assertTrue(menu.getActiveSubFragment() instanceof AppStoreFragment);
            focusRow(menu, "My Account");
            // The load is released only after the pane has been left, so its result arrives for a
            // fragment that is no longer shown.
            io.triggerActions();
            settle(300);
            assertTrue(menu.getActiveSubFragment() instanceof AccountFragment);
            assertEquals(java.util.Collections.emptyList(), errors);
        } finally {
            // Reset in finally so the test scheduler and error handler do not carry into later
            // tests when an assertion fails.
            RxJavaPlugins.reset();
        }
    }
}
