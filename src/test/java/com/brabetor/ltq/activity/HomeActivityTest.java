/*
 * Robolectric tests that drive HomeActivity after a sign-in and check the menu, clock,
 * subscription line, error panes, sync behaviour, logout and exit, the VPN toggle with its
 * scheduled disconnect, and the cast button. The helpers build Home and then wait until both
 * stored sync timestamps are within a day and the progress dialog is gone. After that, tests click
 * menu rows, top-bar buttons and popup entries. The tests share the default Realm, Preferences and
 * AppPreferences, so each check reads state left by earlier steps in the same test. To capture the
 * transient progress message, progressWhileStoreBusy holds a Realm write transaction so that the
 * sync blocks at its storing step.
 */
package com.brabetor.ltq.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.brabetor.ltq.AppTestBase;
import com.brabetor.ltq.browse.ErrorFragment;
import com.brabetor.ltq.dialogs.ProgressDialogFragment;
import com.brabetor.ltq.dialogs.VpnConfigDialog;
import com.brabetor.ltq.home.HomeFragment2;
import com.brabetor.ltq.settings2.AppPreferences;
import com.evernote.android.job.JobManager;
import com.puretv.R;

import app.content.data.model.Category;
import app.data.db.model.Series;
import app.data.local.model.MovieItem;
import app.media.data.model.Epg;
import app.shared.core.model.UserInfo;
import app.shared.core.util.DateUtils;
import de.blinkt.openvpn.core.VPNLaunchHelper;
import de.blinkt.openvpn.core.VpnStatus;
import io.realm.Realm;
import lib.iptv.core.utils.Preferences;
import lib.iptv.core.utils.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeActivityTest extends AppTestBase {
    /**
     * Expected menu titles, each followed by a newline; they are matched as one substring of the
     * screen text, so the titles must stay adjacent and in this order.
     */
    private static final String MENU = "Home\nTV Guide\nSports Schedule\nRecordings\nCatchup TV\nMovies on Demand\n"
            + "Series on Demand\nMovies & Series Download\nIPTV App Store\nMy Account\nMy Settings\n";
    /**
     * One day in milliseconds (86,400,000), the freshness limit for both sync timestamps; tests
     * make data stale by moving a timestamp back by DAY plus 1000 ms.
     */
    private static final long DAY = TimeUnit.DAYS.toMillis(1);

    private static HomeActivity build(Intent intent) {
        // setup() takes the activity through create, start and resume and makes it visible, but
        // returns without waiting for any sync it starts.
        return Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
    }

    /** Waits until Home's playlist and guide are no older than a day and its progress dialog is gone. */
    private static HomeActivity awaitSync(HomeActivity home) {
        // The cutoff is computed once before polling, so any timestamp written during the wait
        // passes; both the playlist and the guide timestamps must beat it, and the progress dialog
        // must also be gone.
        long dayAgo = System.currentTimeMillis() - DAY;
        waitUntil("the sync", () -> Preferences.Companion.getLastDataUpdate() > dayAgo
                && Preferences.Companion.getLastEpgUpdate() > dayAgo && findFragment(home, ProgressDialogFragment.class) == null);
        settle(500);
        return home;
    }

    /** Starts Home as Splash asks and waits for its sync. */
    private static HomeActivity startHome(Intent intent) {
        return awaitSync(build(intent));
    }

    /**
     * Runs the action while another writer holds the store, so that a sync it starts waits at its storing step, and
     * returns the message of the progress dialog shown meanwhile.
     */
    private static String progressWhileStoreBusy(Runnable action) {
        // Realm allows one write transaction at a time, so while this thread holds it, the sync's
        // own write waits and its progress dialog stays on screen long enough to be read.
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        try {
            action.run();
            // A one-element array lets the polling lambda hand the message back out.
            String[] message = new String[1];
            waitUntil("the progress dialog", () -> {
                Dialog dialog = ShadowDialog.getLatestDialog();
                // Dialogs that have a button1 are skipped so a confirmation dialog is not taken
                // for the progress dialog; a hidden dialog or an empty message keeps the wait
                // going.
                TextView text = dialog == null || !dialog.isShowing() || dialog.findViewById(R.id.button1) != null
                        ? null : dialog.findViewById(R.id.message);
                return text != null && (message[0] = text.getText().toString()).length() > 0;
            });
            return message[0];
        } finally {
            // Committing in finally releases the write lock even when the wait fails; otherwise
            // the blocked sync, and every later Realm write, would hang.
            realm.commitTransaction();
        }
    }

    private static Intent homeIntent() {
        return new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class);
    }

    /** Moves the focus to a menu row, as the D-pad does, and waits for the menu to settle on it. */
    private static void focusMenu(HomeActivity home, String title) {
        clickableWithText(home.getWindow().getDecorView(), title).requestFocus();
        settle(500);
    }

    /** The fragment in the home screen's right pane. */
    private static Fragment pane(HomeActivity home) {
        // The right pane is the child fragment in HomeFragment2's mainContent container; the
        // result is null while that container is empty.
        return findFragment(home, HomeFragment2.class).getChildFragmentManager().findFragmentById(R.id.mainContent);
    }

    /** Clicks a top-bar button, then the entry of the popup menu it opens. */
    private static void choose(HomeActivity home, int button, String entry) {
        home.findViewById(button).performClick();
        clickPopupItem(entry);
    }

    private static void clickInDialog(String button) {
        clickableWithText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), button).performClick();
        idle();
    }

    private static int disconnectJobs() {
        // Counts pending job requests tagged "vpn-job"; the VPN tests expect 1 while connected and
        // 0 after a manual disconnect.
        return JobManager.create(RuntimeEnvironment.getApplication()).getAllJobRequestsForTag("vpn-job").size();
    }

    private static boolean tinted(HomeActivity home, int color) {
        // PorterDuffColorFilter compares colour and mode, so this holds only for an SRC_ATOP tint
        // of exactly that colour; the tests use green for connected and white for off.
        return new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP).equals(((ImageView) home.findViewById(R.id.btn3)).getColorFilter());
    }

    private static void pressBack(HomeActivity home, boolean longPress) {
        // The key-up is derived from this key-down and the optional repeat event is stamped 500 ms
        // later with repeat count 1 and FLAG_LONG_PRESS, which is what makes the press count as
        // long.
        KeyEvent down = new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0);
        home.dispatchKeyEvent(down);
        if (longPress) {
            home.dispatchKeyEvent(KeyEvent.changeTimeRepeat(down, 500, 1, KeyEvent.FLAG_LONG_PRESS));
        }
        home.dispatchKeyEvent(KeyEvent.changeAction(down, KeyEvent.ACTION_UP));
        idle();
    }

    private static void setVpnLogin(String user, String pass) {
        // Empty strings leave no VPN login, which makes the VPN button open the config dialog
        // instead of connecting.
        AppPreferences preferences = new AppPreferences(RuntimeEnvironment.getApplication());
        preferences.setVpnUser(user);
        preferences.setVpnPass(pass);
    }

    @Test
    public void homeShowsTheMenuTheFourButtonsTheClockAndDateInTheChosenFormatAndTheSubscription() {
        // The 24-hour format is set before Home opens, so the first clock text must read HH:mm.
        new AppPreferences(RuntimeEnvironment.getApplication()).setTimeFormat(24);
        HomeActivity home = openHome("demo", "demo");
        settle(1200);
        String screen = screenText(home);
        assertTrue(screen, screen.contains(MENU));
        for (int button : new int[] {R.id.btn1, R.id.btn2, R.id.btn3, R.id.btn4}) {
            assertEquals(View.VISIBLE, home.findViewById(button).getVisibility());
        }
        assertTrue(text(home.getWindow().getDecorView(), R.id.txtTime).matches("\\d\\d:\\d\\d"));
        assertEquals(Utils.format(Utils.now(), "MMMMM dd, yyyy"), text(home.getWindow().getDecorView(), R.id.txtDate));
        // The stored expiry is in seconds, so it is multiplied by 1000 before being formatted as a
        // millisecond date.
        long end = Realm.getDefaultInstance().where(UserInfo.class).findFirst().getExpDate() * 1000;
        assertTrue(screen.contains("Your subscription ends on " + DateUtils.formatDate(end, "dd/MM/yyyy")));

        // Changing the format while Home is already open must show up within the 1200 ms settle,
        // which means the clock re-reads the preference on its next refresh.
        new AppPreferences(home).setTimeFormat(12);
        settle(1200);
        assertTrue(text(home.getWindow().getDecorView(), R.id.txtTime).matches("\\d\\d:\\d\\d (AM|PM)"));
    }

    @Test
    public void anAccountWithoutExpiryReadsUnlimitedAndItsMenuShowsTheHomeDashboard() {
        HomeActivity home = openHome("forever", "forever");
        settle(300);
        assertTrue(screenText(home).contains("Your subscription is unlimited"));
        assertEquals("HomeFragment", pane(home).getClass().getSimpleName());
    }

    @Test
    public void playlistSyncShowsLoadingDataWhileStoringThePanelDataOnceADayAndOnUpdatePlaylist() {
        Intent intent = signIn("demo", "demo");
        // A holder array is used because build runs inside the action that progressWhileStoreBusy
        // executes.
        HomeActivity[] started = new HomeActivity[1];
        assertEquals("Loading Data...", progressWhileStoreBusy(() -> started[0] = build(intent)));
        HomeActivity home = awaitSync(started[0]);
        Realm realm = Realm.getDefaultInstance();
        // These counts are what the sync stored from the demo account's panel: 9 categories, 16
        // movies and 7 series.
        assertEquals(9, realm.where(Category.class).count());
        assertEquals(16, realm.where(MovieItem.class).count());
        assertEquals(7, realm.where(Series.class).count());
        long loaded = Preferences.Companion.getLastDataUpdate();
        assertTrue(loaded > System.currentTimeMillis() - 60000);

        // A second Home start within the day must not resync, so the timestamp stays equal to the
        // first value.
        startHome(homeIntent());
        assertEquals(loaded, Preferences.Companion.getLastDataUpdate());
        // The timestamp is aged by one day plus a second, so the next start must sync again; `>=`
        // is used because the new stamp can fall in the same millisecond.
        Preferences.Companion.setLastDataUpdate(loaded - DAY - 1000);
        startHome(homeIntent());
        long daily = Preferences.Companion.getLastDataUpdate();
        assertTrue(daily >= loaded);

        // "Update Playlist" forces a sync regardless of age, and it shows the same "Loading
        // Data..." progress as the automatic sync.
        assertEquals("Loading Data...", progressWhileStoreBusy(() -> choose(home, R.id.btn1, "Update Playlist")));
        waitUntil("the playlist update", () -> Preferences.Companion.getLastDataUpdate() > daily);
    }

    @Test
    public void guideSyncShowsUpdatingTvGuideWhileStoringTheProgrammesOnceADayAndOnUpdateEpg() {
        HomeActivity home = openHome("demo", "demo");
        assertTrue(Realm.getDefaultInstance().where(Epg.class).equalTo("channelId", "news.one").count() > 0);
        long loaded = Preferences.Companion.getLastEpgUpdate();
        startHome(homeIntent());
        assertEquals(loaded, Preferences.Companion.getLastEpgUpdate());

        // Only the guide timestamp is aged here, so the restart shows the guide message "Updating
        // TV Guide" rather than the playlist one.
        Preferences.Companion.setLastEpgUpdate(loaded - DAY - 1000);
        HomeActivity[] started = new HomeActivity[1];
        assertEquals("Updating TV Guide", progressWhileStoreBusy(() -> started[0] = build(homeIntent())));
        awaitSync(started[0]);
        long daily = Preferences.Companion.getLastEpgUpdate();
        assertTrue(daily >= loaded);

        assertEquals("Updating TV Guide", progressWhileStoreBusy(() -> choose(home, R.id.btn1, "Update EPG")));
        waitUntil("the guide update", () -> Preferences.Companion.getLastEpgUpdate() > daily);
        // Channel news.one must still have programmes after the forced refresh has replaced the
        // guide.
        assertTrue(Realm.getDefaultInstance().where(Epg.class).equalTo("channelId", "news.one").count() > 0);
    }

    @Test
    public void withAnErrorCodeEveryEntryButDownloadsShowsTheErrorScreen() {
        // Home is started with the intent returned by signIn for the "old" account; the expired
        // description here asks the user to try again, which differs from the plain-intent case
        // below.
        HomeActivity home = startHome(signIn("old", "old"));
        assertTrue(pane(home) instanceof ErrorFragment);
        assertEquals("Account Expired", text(pane(home).requireView(), R.id.txtErrorTitle));
        assertEquals("Your account is expired. Please try again if your renewed already",
                text(pane(home).requireView(), R.id.txtErrorDescription));
        focusMenu(home, "TV Guide");
        assertTrue(pane(home) instanceof ErrorFragment);
        // Downloads is the one menu entry that still opens its own pane while the error is shown.
        focusMenu(home, "Movies & Series Download");
        assertEquals("DownloadsFragment", pane(home).getClass().getSimpleName());
    }

    @Test
    public void anExpiredAccountWithoutCodeShowsAccountExpiredRetryRestartsAndTheVpnAndMultiScreenButtonsDoNothing() {
        signIn("old", "old");
        // A plain Home intent after the same sign-in yields the "contact your provider" wording
        // instead.
        HomeActivity home = startHome(homeIntent());
        assertEquals("Account Expired", text(pane(home).requireView(), R.id.txtErrorTitle));
        assertEquals("Your account is expired. Please contact your service provider to renew",
                text(pane(home).requireView(), R.id.txtErrorDescription));

        // With no VPN login, a working VPN button would open the config dialog, so the dialog's
        // absence shows the button is inert for this account.
        setVpnLogin("", "");
        home.findViewById(R.id.btn3).performClick();
        home.findViewById(R.id.btn4).performClick();
        idle();
        assertNull(findFragment(home, VpnConfigDialog.class));
        assertNull(ShadowPopupMenu.getLatestPopupMenu());

        // Retry starts Splash again and finishes Home.
        pane(home).requireView().findViewById(R.id.btnRetry).performClick();
        awaitStartedActivity(SplashActivity.class);
        assertTrue(home.isFinishing());
    }

    @Test
    public void logoutAsksThenSignsOutAndOpensLogin() {
        HomeActivity home = openHome("demo", "demo");
        choose(home, R.id.btn2, "Logout");
        assertTrue(dialogText(ShadowDialog.getLatestDialog()).startsWith("CONFIRM LOGOUT\nAre you sure, you want to logout?\n"));
        // Cancel only closes the dialog; Home stays open and signed in.
        clickInDialog("Cancel");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(home.isFinishing());

        choose(home, R.id.btn2, "Logout");
        clickInDialog("Logout");
        awaitStartedActivity(LoginActivity.class);
        assertTrue(home.isFinishing());
        // Confirming logout removes the stored user and resets the playlist timestamp to 0, so the
        // next sign-in syncs from scratch.
        assertNull(Realm.getDefaultInstance().where(UserInfo.class).findFirst());
        assertEquals(0, Preferences.Companion.getLastDataUpdate());
    }

    @Test
    public void exitAsksFromThePowerMenuAndALongBackTurnsTheVpnOffAndClosesWhileAPlainBackNeverCloses() {
        HomeActivity home = openHome("demo", "demo");
        // A short hardware back and a direct onBackPressed both leave Home open.
        pressBack(home, false);
        home.onBackPressed();
        assertFalse(home.isFinishing());

        // A long back press opens the exit confirmation instead of closing Home.
        pressBack(home, true);
        assertTrue(dialogText(ShadowDialog.getLatestDialog()).startsWith("CONFIRM EXIT\nAre you sure, you want exit?\n"));
        clickInDialog("Cancel");
        assertFalse(home.isFinishing());

        // A stored VPN login makes the button connect directly, so Exit can be checked for turning
        // the VPN off.
        setVpnLogin("vpnuser", "secret");
        home.findViewById(R.id.btn3).performClick();
        waitUntil("the VPN to connect", () -> VPNLaunchHelper.getConnectedProfile() != null);
        choose(home, R.id.btn2, "Exit");
        assertTrue(dialogText(ShadowDialog.getLatestDialog()).startsWith("CONFIRM EXIT"));
        clickInDialog("Exit");
        assertTrue(home.isFinishing());
        assertFalse(VpnStatus.isVPNActive());
    }

    @Test
    public void vpnButtonOpensTheConfigWithoutLoginElseTogglesThePanelVpnWithItsDisconnectJob() {
        HomeActivity home = openHome("demo", "demo");
        setVpnLogin("", "");
        home.findViewById(R.id.btn3).performClick();
        idle();
        // With no VPN login, the first press opens the config dialog and does not start a
        // connection.
        View config = findFragment(home, VpnConfigDialog.class).requireView();
        assertFalse(VpnStatus.isVPNActive());
        ((EditText) config.findViewById(R.id.etUsername)).setText("vpnuser");
        ((EditText) config.findViewById(R.id.etPassword)).setText("secret");
        config.findViewById(R.id.btnSave).performClick();
        idle();
        assertNull(findFragment(home, VpnConfigDialog.class));

        // The login has now been saved, so the same button connects.
        home.findViewById(R.id.btn3).performClick();
        waitUntil("the VPN to connect", () -> VPNLaunchHelper.getConnectedProfile() != null && tinted(home, Color.GREEN));
        // The connected profile reads as host:port with its protocol, and it carries the user name
        // that was just saved.
        assertEquals("vpn.example:1194 (udp)", VPNLaunchHelper.getConnectedProfile().toString());
        assertEquals("vpnuser", VPNLaunchHelper.getConnectedProfile().mUsername);
        assertEquals(1, disconnectJobs());
        assertTrue(lastToastText().contains("SS will disconnect in 6 hours"));
        // Leaving for the movies screen and coming back must keep the green tint, so the button
        // reflects the live VPN state after navigation.
        castButtonInMovies(home);
        home.onBackPressed();
        idle();
        assertTrue(tinted(home, Color.GREEN));

        home.findViewById(R.id.btn3).performClick();
        waitUntil("the VPN to disconnect", () -> !VpnStatus.isVPNActive() && tinted(home, Color.WHITE));
        // Disconnecting by hand also cancels the pending disconnect job.
        assertEquals(0, disconnectJobs());
    }

    @Test
    public void theDisconnectJobEndsTheVpnSixHoursAfterConnecting() {
        HomeActivity home = openHome("demo", "demo");
        setVpnLogin("vpnuser", "secret");
        home.findViewById(R.id.btn3).performClick();
        waitUntil("the VPN to connect", () -> tinted(home, Color.GREEN));
        // One minute before six hours the VPN is still up; one more minute of looper time lets the
        // scheduled job end it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(6).minusMinutes(1));
        settle(200);
        assertTrue(VpnStatus.isVPNActive());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        waitUntil("the VPN to be ended", () -> !VpnStatus.isVPNActive() && tinted(home, Color.WHITE));
    }

    @Test
    public void castButtonShowsOnAPhoneOnlyWithPlayServices() {
        HomeActivity home = openHome("demo", "demo");
        // Without a Play Services package installed, Home has no cast context and the cast button
        // stays hidden.
        assertNull(home.getCastContext());
        assertEquals(View.GONE, castButtonInMovies(home));

        installPlayServices();
        // A Home started after the install picks up Play Services; the earlier instance is not
        // reused.
        HomeActivity phone = startHome(homeIntent());
        assertNotNull(phone.getCastContext());
        assertEquals(View.VISIBLE, castButtonInMovies(phone));
    }

    @Test
    @Config(qualifiers = "+television")
    public void aTvShowsNoCastButtonEvenWithPlayServices() {
        installPlayServices();
        HomeActivity tv = openHome("demo", "demo");
        assertNull(tv.getCastContext());
        assertEquals(View.GONE, castButtonInMovies(tv));
    }

    /** Opens "Movies on Demand" (the screen that offers casting) and returns the cast button's visibility there. */
    private static int castButtonInMovies(HomeActivity home) {
        clickableWithText(home.getWindow().getDecorView(), "Movies on Demand").performClick();
        waitUntil("the movies", () -> {
            // Each poll advances the main looper 20 ms so the fragment transaction posted by the
            // click can run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return findFragment(home, com.brabetor.ltq.browse2.VodFragment.class) != null;
        });
        return home.findViewById(R.id.mediaRouteButton).getVisibility();
    }

    private static void installPlayServices() {
        // Only a package entry is registered with the shadow package manager; no Play Services
        // code is installed.
        PackageInfo info = new PackageInfo();
        info.packageName = "com.google.android.gms";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }
}
