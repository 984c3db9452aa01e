package com.brabetor.ltq;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.brabetor.ltq.activity.HomeActivity;
import com.brabetor.ltq.activity.SplashActivity;
import com.brabetor.ltq.dialogs.ProgressDialogFragment;

import app.shared.core.model.UserInfo;
import app.shared.core.util.UserSession;
import de.blinkt.openvpn.core.OpenVPNService;
import de.blinkt.openvpn.core.VPNLaunchHelper;
import io.realm.Realm;
import lib.iptv.core.utils.Preferences;
import net.sajidali.recorder.RecordingService;
import panel.PanelServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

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
        bindServices(RuntimeEnvironment.getApplication());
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

    /** Lets real time pass while the main looper runs (debounced focus, timers on other threads). */
    public static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        waitUntil("time to pass", () -> System.currentTimeMillis() >= end);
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

    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T findFragment(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.isAdded()) {
                return (T) f;
            }
        }
        return null;
    }

    /** The visible text of a view tree, one piece per line. */
    public static String visibleText(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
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
        return toast.getView() != null ? visibleTextOf(toast.getView()) : ShadowToast.getTextOfLatestToast();
    }

    private static String visibleTextOf(View view) {
        StringBuilder out = new StringBuilder();
        collectAll(view, out);
        return out.toString();
    }

    private static void collectAll(View view, StringBuilder out) {
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectAll(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
