/*
 * Runs a start-up walk rather than an assertion test. A local PanelServer is started and its
 * address is set in portal.url before any activity exists. Each pass of the loop shows one screen
 * and then builds whichever activity that screen asked for. The loop stops at HomeActivity, once
 * its playlist and guide sync is done, or after six screens.
 */
package example;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.EditText;

import com.brabetor.ltq.AppTestBase;
import com.brabetor.ltq.activity.HomeActivity;
import com.brabetor.ltq.activity.LoginActivity;
import com.brabetor.ltq.activity.SplashActivity;
import com.brabetor.ltq.dialogs.ProgressDialogFragment;
import com.puretv.R;

import lib.iptv.core.utils.Preferences;
import panel.PanelServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The host's part of a start: the panel stand-in runs on this machine, the launcher starts, and every
 * activity the app asks for is started as Android would. Each screen is saved as a PNG under
 * target/screens and its visible text is printed. On the login form the credentials given with
 * -Duser= and -Dpassword= (demo/demo by default) are typed in, as a user would.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land")
public class StartApp {

    @Test
    public void start() throws Exception {
        // baseUrl() gives the address the server listens on, and portal.url carries it to code
        // that reads system properties.
        PanelServer panel = PanelServer.start(0);
        System.setProperty("portal.url", panel.baseUrl());
        System.out.println("Panel stand-in at " + panel.baseUrl());
        AppTestBase.bindServices(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // At most six screens are saved, numbered from 1, and the loop breaks early at home.
        for (int screen = 1; screen <= 6; screen++) {
            AppTestBase.idle();
            if (activity instanceof HomeActivity) {
                HomeActivity home = (HomeActivity) activity;
                // Home is saved only once the guide has a last-update time above zero and no
                // progress dialog is showing; settle(1500) follows before the capture.
                AppTestBase.waitUntil("the playlist and guide sync", () -> Preferences.Companion.getLastEpgUpdate() > 0
                        && AppTestBase.findFragment(home, ProgressDialogFragment.class) == null);
                AppTestBase.settle(1500);
            }
            show(screen, activity);
            if (activity instanceof HomeActivity) {
                break;
            }
            if (activity instanceof LoginActivity) {
                ((EditText) activity.findViewById(R.id.etUsername)).setText(System.getProperty("user", "demo"));
                ((EditText) activity.findViewById(R.id.etPassword)).setText(System.getProperty("password", "demo"));
                activity.findViewById(R.id.btnLogin).performClick();
            }
            // Every screen other than home must start another activity, or the wait here fails
            // with a timeout.
            Intent next = awaitNext();
            // The new screen is built with the started intent itself, so its extras reach that
            // screen.
            activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                    .setup().get();
        }
        panel.stop();
    }

    private static Intent awaitNext() {
        // A one-element array lets the lambda keep the intent it polled, since a lambda can only
        // capture effectively final locals.
        Intent[] next = new Intent[1];
        AppTestBase.waitUntil("the app to start its next screen", () -> (next[0] = AppTestBase.nextStartedActivity()) != null);
        return next[0];
    }

    private static void show(int number, Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        // The bitmap is made at least 1x1, because createBitmap rejects a zero width or height,
        // which a view not yet laid out would report.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        // Files are named like 3-LoginActivity.png, with the screen number first so they list in
        // order.
        File png = new File(dir, number + "-" + activity.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== " + activity.getClass().getSimpleName() + " (" + png.getPath() + ")");
        System.out.print(AppTestBase.screenText(activity));
    }
}
