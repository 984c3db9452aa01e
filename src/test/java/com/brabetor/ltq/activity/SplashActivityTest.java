/*
 * Checks where the launcher sends the user in each session state. The user is taken from the
 * session, or else from a login stored in Realm, and signed in against the panel. On success the
 * account is stored and Home opens, while a wrong password returns to Login. With a stored login,
 * an expired account, an unreachable server or no network still open Home, tagged by an "error"
 * extra. Without one, those failures return to Login with a toast. The server is made unreachable
 * by pointing the portal.url property at port 1, and the network is switched off through the
 * shadow ConnectivityManager.
 */
package com.brabetor.ltq.activity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.brabetor.ltq.AppTestBase;

import app.data.model.entity.ChannelRepository;
import app.shared.core.model.UserInfo;
import app.shared.core.util.UserSession;
import io.realm.Realm;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SplashActivityTest extends AppTestBase {

    private static UserInfo storedLogin() {
        // Null while no login has been stored.
        return Realm.getDefaultInstance().where(UserInfo.class).findFirst();
    }

    /** Runs the launcher with the session as it is and returns the intent of the screen it opens. */
    private static Intent launch() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        // A one-slot array lets the lambda hand back the intent it fetched, since a plain local
        // can't be assigned from inside it.
        Intent[] next = new Intent[1];
        waitUntil("the splash screen to open the next screen", () -> (next[0] = nextStartedActivity()) != null);
        return next[0];
    }

    /**
     * The active network seen on first use, kept so that setNetwork(true) can restore it after
     * setNetwork(false) replaced it with null.
     */
    private static NetworkInfo network;

    private static void setNetwork(boolean on) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (network == null) {
            network = manager.getActiveNetworkInfo();
        }
        shadowOf(manager).setActiveNetworkInfo(on ? network : null);
    }

    @Test
    public void signsInWithTheSessionUserOrElseTheStoredLoginStoresItAndOpensHome() {
        Intent home = signIn("demo", "demo");
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertFalse(home.hasExtra("error"));
        assertEquals("demo", storedLogin().getUsername());
        assertEquals("demo", storedLogin().getPassword());
        assertEquals("Active", storedLogin().getStatus());
        // The expiry is held in seconds, so currentTimeMillis is divided by 1000 before comparing.
        assertTrue(storedLogin().getExpDate() > System.currentTimeMillis() / 1000);
        // The server is stored as host and port, with no scheme.
        assertEquals("127.0.0.1:" + panel.port(), Realm.getDefaultInstance().where(ChannelRepository.class).findFirst().getUrl());

        UserSession.Companion.setUser(null);
        // With the session cleared, the launcher falls back to the stored login and fills the
        // session from it again.
        assertEquals(HomeActivity.class.getName(), launch().getComponent().getClassName());
        assertEquals("demo", UserSession.Companion.getUser().getUsername());
    }

    @Test
    public void aWrongPasswordReturnsToLoginWithAMessageAndStoresNothing() {
        Intent next = signIn("demo", "wrong");
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(lastToastText().contains("Invalid username or password"));
        assertNull(storedLogin());
    }

    @Test
    public void anExpiredAccountAnUnreachableServerAndNoNetworkOpenHomeWithTheirErrors() {
        Intent expired = signIn("old", "old");
        // Error 3 marks an expired account, 2 an unreachable server and 1 no network.
        assertEquals(3, expired.getIntExtra("error", -1));

        signIn("demo", "demo");
        System.setProperty("portal.url", "http://127.0.0.1:1");
        try {
            Intent unreachable = launch();
            assertEquals(HomeActivity.class.getName(), unreachable.getComponent().getClassName());
            assertEquals(2, unreachable.getIntExtra("error", -1));
        } finally {
            // Restored in finally, so a failed assertion can't leave later launches pointed at the
            // dead port.
            System.setProperty("portal.url", panel.baseUrl());
        }

        setNetwork(false);
        Intent offline = launch();
        assertEquals(HomeActivity.class.getName(), offline.getComponent().getClassName());
        assertEquals(1, offline.getIntExtra("error", -1));
    }

    @Test
    public void withoutAStoredLoginTheErrorsReturnToLoginAndWithoutAnyLoginTheFormOpens() {
        // Neither a session user nor a stored login exists yet, so the form opens.
        assertEquals(LoginActivity.class.getName(), launch().getComponent().getClassName());

        UserSession.Companion.setUser(new UserInfo("demo", "demo"));
        setNetwork(false);
        assertEquals(LoginActivity.class.getName(), launch().getComponent().getClassName());
        assertTrue(lastToastText().contains("You are not connected to internet"));

        setNetwork(true);
        System.setProperty("portal.url", "http://127.0.0.1:1");
        try {
            assertEquals(LoginActivity.class.getName(), launch().getComponent().getClassName());
            assertTrue(lastToastText().contains("Couldn't connect to server"));
        } finally {
            System.setProperty("portal.url", panel.baseUrl());
        }
        // None of the failed attempts stored a login.
        assertNull(storedLogin());
    }
}
