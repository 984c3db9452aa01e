package com.brabetor.ltq;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.brabetor.ltq.activity.HomeActivity;
import com.brabetor.ltq.activity.SplashActivity;
import com.brabetor.ltq.dialogs.ProgressDialogFragment;
import com.evernote.android.job.JobManager;

import app.shared.core.model.UserInfo;
import app.shared.core.util.UserSession;
import de.blinkt.openvpn.core.OpenVPNService;
import de.blinkt.openvpn.core.VPNLaunchHelper;
import io.realm.Realm;
import lib.iptv.core.utils.Preferences;
import net.sajidali.recorder.RecordingService;
import panel.PanelServer;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app against the panel stand-in: the host's part (services the manifest declares are bound as
 * Android would) and small waits for the app's background work.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land")
public abstract class AppTestBase {
    protected static PanelServer panel;

    @BeforeClass
    public static void startPanel() throws Exception {
        if (panel == null) {
            panel = PanelServer.start(0);
        }
        System.setProperty("portal.url", panel.baseUrl());
    }

    @Before
    public void resetApp() {
        Realm.getDefaultInstance().executeTransaction(Realm::deleteAll);
        UserSession.Companion.setUser(null);
        VPNLaunchHelper.stopOpenVpn();
        JobManager.create(RuntimeEnvironment.getApplication()).cancelAllForTag("recording");
        bindServices(RuntimeEnvironment.getApplication());
    }

    /**
     * Dismisses the popups a test left open, as a device does when their screen goes: work that ends after the test
     * would otherwise lay out their anchor and realign them while Robolectric sets up the next test, with no app yet.
     */
    @After
    public void dismissPopups() throws ReflectiveOperationException {
        for (View root : new ArrayList<>(WindowManagerGlobal.getInstance().getWindowViews())) {
            if (root.getClass().getName().startsWith(PopupWindow.class.getName() + "$")) {
                Field popup = root.getClass().getDeclaredField("this$0");
                popup.setAccessible(true);
                ((PopupWindow) popup.get(root)).dismiss();
            }
        }
        idle();
    }

    /** Android binds the services the manifest declares; Robolectric needs their binders handed over. */
    public static void bindServices(Application app) {
        Intent vpn = new Intent(app, OpenVPNService.class).setAction(OpenVPNService.START_SERVICE);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(vpn,
                new ComponentName(app, OpenVPNService.class), Robolectric.setupService(OpenVPNService.class).onBind(vpn));
        Intent recorder = new Intent(app, RecordingService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(recorder,
                new ComponentName(app, RecordingService.class), Robolectric.setupService(RecordingService.class).onBind(recorder));
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (background work posts its results there). */
    public static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Lets real time pass while the main looper runs (debounced focus, timers on other threads). The main looper's
     * clock goes along, as on a device, so that its delayed messages (a postDelayed focus) come due.
     */
    public static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        waitUntil("time to pass", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            return System.currentTimeMillis() >= end;
        });
    }

    public static Intent nextStartedActivity() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Waits for the app to start an activity and returns its intent. */
    public static Intent awaitStartedActivity(Class<? extends Activity> expected) {
        Intent[] next = new Intent[1];
        waitUntil("an activity to start", () -> (next[0] = nextStartedActivity()) != null);
        assertEquals(expected.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    /** What LoginActivity does on submit, then the launcher: returns the intent SplashActivity starts. */
    public static Intent signIn(String user, String password) {
        UserSession.Companion.setUser(new UserInfo(user, password));
        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent[] next = new Intent[1];
        waitUntil("the splash screen to open the next screen", () -> (next[0] = nextStartedActivity()) != null);
        return next[0];
    }

    /** Signs in and opens the home screen as Splash asks, then waits for the playlist and guide sync. */
    public static HomeActivity openHome(String user, String password) {
        Intent intent = signIn(user, password);
        assertEquals(HomeActivity.class.getName(), intent.getComponent().getClassName());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        waitUntil("the playlist and guide sync", () -> Preferences.Companion.getLastEpgUpdate() > 0
                && findFragment(home, ProgressDialogFragment.class) == null);
        return home;
    }

    /** The first added fragment of that type, also among child fragments (e.g. a two-column screen's pane). */
    public static <T extends Fragment> T findFragment(FragmentActivity activity, Class<T> type) {
        return findIn(activity.getSupportFragmentManager(), type);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T findIn(androidx.fragment.app.FragmentManager manager, Class<T> type) {
        for (Fragment f : manager.getFragments()) {
            if (type.isInstance(f) && f.isAdded()) {
                return (T) f;
            }
            T child = f.isAdded() ? findIn(f.getChildFragmentManager(), type) : null;
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    /** The visible text of a view tree, one piece per line. */
    public static String visibleText(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out, false);
        return out.toString();
    }

    /** The text of the text view with this id under root. */
    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    public static String text(Fragment screen, int id) {
        return text(screen.requireView(), id);
    }

    /** Appends the texts of the tree: only shown, non-empty ones, or all (a toast's view is never shown). */
    private static void collect(View view, StringBuilder out, boolean all) {
        if (!all && !view.isShown()) {
            return;
        }
        if (view instanceof TextView && (all || ((TextView) view).getText().length() > 0)) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out, all);
            }
        }
    }

    public static String screenText(Activity activity) {
        return visibleText(activity.getWindow().getDecorView());
    }

    public static String dialogText(Dialog dialog) {
        return visibleText(dialog.getWindow().getDecorView());
    }

    /** The text of the latest toast (the app's toasts carry a custom view with a title and message). */
    public static String lastToastText() {
        android.widget.Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        if (toast.getView() == null) {
            return ShadowToast.getTextOfLatestToast();
        }
        StringBuilder out = new StringBuilder();
        collect(toast.getView(), out, true);
        return out.toString();
    }

    /** The clickable view (a menu row, a card) that shows exactly this text, or null. */
    public static View clickableWithText(View root, String text) {
        if (!root.isShown()) {
            return null;
        }
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            View view = root;
            while (view != null && !view.isClickable()) {
                view = view.getParent() instanceof View ? (View) view.getParent() : null;
            }
            return view;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = clickableWithText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The texts of the shown text views with this id under root (the titles of a list's cards), in order. */
    public static java.util.List<String> textsOf(View root, int id) {
        java.util.List<String> out = new java.util.ArrayList<>();
        if (root.isShown() && root.getId() == id && root instanceof TextView) {
            out.add(((TextView) root).getText().toString());
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            out.addAll(textsOf(((ViewGroup) root).getChildAt(i), id));
        }
        return out;
    }

    /** The titles of the latest popup menu's items, a submenu's items after its own title. */
    public static java.util.List<String> popupTitles() {
        java.util.List<String> titles = new java.util.ArrayList<>();
        collectItems(org.robolectric.shadows.ShadowPopupMenu.getLatestPopupMenu().getMenu(), titles, null);
        return titles;
    }

    /** Picks the item with this title (also in a submenu) of the latest popup menu, as a tap would. */
    public static void clickPopupItem(String title) {
        android.widget.PopupMenu popup = org.robolectric.shadows.ShadowPopupMenu.getLatestPopupMenu();
        android.view.MenuItem[] found = new android.view.MenuItem[1];
        collectItems(popup.getMenu(), new java.util.ArrayList<>(), item -> {
            if (title.contentEquals(item.getTitle())) {
                found[0] = item;
            }
        });
        if (found[0] == null) {
            fail("no popup item " + title + " in " + popupTitles());
        }
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(found[0]);
        idle();
    }

    private static void collectItems(android.view.Menu menu, java.util.List<String> titles,
                                     java.util.function.Consumer<android.view.MenuItem> each) {
        for (int i = 0; i < menu.size(); i++) {
            android.view.MenuItem item = menu.getItem(i);
            titles.add(String.valueOf(item.getTitle()));
            if (each != null) {
                each.accept(item);
            }
            if (item.hasSubMenu()) {
                collectItems(item.getSubMenu(), titles, each);
            }
        }
    }

    /** Installs an app with a launcher activity on the device, so that it counts as installed and can be opened. */
    public static void installApp(String packageName) {
        android.content.pm.PackageInfo info = new android.content.pm.PackageInfo();
        info.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(main);
        android.content.IntentFilter launcher = new android.content.IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(main, launcher);
    }

    /**
     * Focuses a row of a two-column screen's menu as the D-pad would, once the screen's own delayed focus of its
     * selected row has come due, and lets the focus settle (the menu reacts 250 ms after a focus change).
     */
    public static void focusRow(Fragment screen, String title) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        settle(300);
        clickableWithText(screen.requireView(), title).requestFocus();
        settle(500);
    }
}
