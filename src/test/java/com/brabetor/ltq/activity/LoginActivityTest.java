/*
 * Drives the login screen in a simulated Android runtime. One case starts from the launcher with
 * no signed-in user and checks what the form shows. The other submits the form and checks field
 * validation, the remember switch and the hand-off back to the launcher. AppPreferences holds the
 * remembered username/password pair across activity instances.
 */
package com.brabetor.ltq.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.Switch;

import com.brabetor.ltq.AppTestBase;
import com.brabetor.ltq.settings2.AppPreferences;
import com.puretv.R;

import app.shared.core.util.UserSession;
import kotlin.Pair;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class LoginActivityTest extends AppTestBase {

    @Test
    public void launcherWithoutLoginOpensTheFormWithVersionRememberedPairAndNoRegisterButton() {
        // The pair is stored before the launcher runs, so the form must read it when it is created
        // rather than on submit.
        new AppPreferences(org.robolectric.RuntimeEnvironment.getApplication()).setRememberedCredentials(new Pair<>("demo", "secret"));
        Robolectric.buildActivity(SplashActivity.class).setup();
        // With no session the launcher starts LoginActivity, and the captured intent is replayed
        // here so the form is built from it.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, awaitStartedActivity(LoginActivity.class)).setup().get();
        assertTrue(screenText(login).contains("Version 5.1.0.87"));
        assertEquals("demo", ((EditText) login.findViewById(R.id.etUsername)).getText().toString());
        assertEquals("secret", ((EditText) login.findViewById(R.id.etPassword)).getText().toString());
        // INVISIBLE rather than GONE, so the button still keeps its place in the layout.
        assertEquals(View.INVISIBLE, login.findViewById(R.id.btnRegister).getVisibility());
    }

    @Test
    public void submitChecksFieldsRemembersOrClearsThePairAndOpensTheLauncher() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText user = login.findViewById(R.id.etUsername);
        EditText pass = login.findViewById(R.id.etPassword);
        user.setText("");
        // The username is checked first, so the password error only appears once a username is
        // present.
        login.findViewById(R.id.btnLogin).performClick();
        assertEquals("Please enter username", String.valueOf(user.getError()));
        user.setText("demo");
        pass.setText("");
        login.findViewById(R.id.btnLogin).performClick();
        assertEquals("Please enter password", String.valueOf(pass.getError()));
        pass.setText("demo");
        ((Switch) login.findViewById(R.id.chkRemember)).setChecked(true);
        login.findViewById(R.id.btnLogin).performClick();
        assertEquals("demo", new AppPreferences(login).getRememberedCredentials().getFirst());
        assertEquals("demo", UserSession.Companion.getUser().getUsername());
        // A successful submit sets the session user and returns to the launcher instead of opening
        // Home directly.
        awaitStartedActivity(SplashActivity.class);

        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) again.findViewById(R.id.etUsername)).setText("demo");
        ((EditText) again.findViewById(R.id.etPassword)).setText("demo");
        ((Switch) again.findViewById(R.id.chkRemember)).setChecked(false);
        again.findViewById(R.id.btnLogin).performClick();
        // Unchecking the switch on a later successful submit removes the stored pair, so it reads
        // back as null.
        assertNull(new AppPreferences(again).getRememberedCredentials());
    }
}
