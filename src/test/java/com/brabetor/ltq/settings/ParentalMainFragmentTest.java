/*
 * Walks the Parental Control main page through its PIN dialogs: turning the lock off needs the
 * current PIN, turning it on needs a new PIN typed twice alike, and changing it needs the old PIN,
 * with a wrong PIN leaving the stored one untouched each time. enter types into whichever dialog
 * of the given type is shown and presses its Save, so each step reads the outcome from
 * preferences, the status text or the dialog still on screen.
 */
package com.brabetor.ltq.settings;

import android.widget.EditText;
import android.widget.TextView;

import com.brabetor.ltq.dialogs.BaseDialog;
import com.brabetor.ltq.dialogs.ParentalCheckFragment;
import com.brabetor.ltq.settings2.AppPreferences;
import com.brabetor.ltq.ui.dialogs.ChangePasswordDialog;
import com.brabetor.ltq.ui.dialogs.SetPasswordDialog;
import com.puretv.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class ParentalMainFragmentTest extends SettingsTestBase {

    /** Types into the shown dialog's fields (id, text, id, text, ...) and presses its Save. */
    <T extends BaseDialog> void enter(Class<T> type, Object... fields) {
        T dialog = findFragment(home, type);
        // fields alternates a view id and its text, so i steps by two and the array must hold an
        // even number of values.
        for (int i = 0; i < fields.length; i += 2) {
            ((EditText) dialog.getView().findViewById((Integer) fields[i])).setText((String) fields[i + 1]);
        }
        dialog.getView().findViewById(R.id.btnSave).performClick();
        idle();
    }

    @Test
    public void activateDeactivateAndChangeThePinWhichAWrongPinNeverPasses() {
        ParentalMainFragment page = openPage("Parental Control", ParentalMainFragment.class);
        AppPreferences prefs = new AppPreferences(home);
        assertEquals("Parental lock is activated", ((TextView) page.getView().findViewById(R.id.txtLockStatus)).getText().toString());

        click(page, R.id.btnChangeStatus);
        enter(ParentalCheckFragment.class, R.id.etPassword, "1111");
        EditText pin = findFragment(home, ParentalCheckFragment.class).getView().findViewById(R.id.etPassword);
        // getError returns a CharSequence, so String.valueOf turns it into text for the
        // comparison; on a wrong PIN the dialog stays open.
        assertEquals("Please enter valid password", String.valueOf(pin.getError()));
        assertTrue(prefs.hasParentalPin());
        enter(ParentalCheckFragment.class, R.id.etPassword, "0000");
        assertNull(findFragment(home, ParentalCheckFragment.class));
        assertFalse(prefs.hasParentalPin());
        assertEquals("Parental lock is deactivated", ((TextView) page.getView().findViewById(R.id.txtLockStatus)).getText().toString());
        // With the lock off the Select button is disabled, so categories cannot be picked.
        assertFalse(page.getView().findViewById(R.id.btnSelect).isEnabled());

        click(page, R.id.btnChangeStatus);
        enter(SetPasswordDialog.class, R.id.etPassword, "1234", R.id.etConfirmPassword, "1243");
        assertEquals("Passwords do not match", ((TextView) findFragment(home, SetPasswordDialog.class).getView().findViewById(R.id.txtError)).getText().toString());
        // Only the confirm field is retyped; the first field keeps the 1234 typed before, so both
        // now match.
        enter(SetPasswordDialog.class, R.id.etConfirmPassword, "1234");
        assertTrue(prefs.checkParentalPin("1234"));
        assertEquals("Deactivate", ((TextView) page.getView().findViewById(R.id.btnChangeStatus)).getText().toString());

        click(page, R.id.btnChangePass);
        // The old PIN given is the one just replaced, so the change has to be refused.
        enter(ChangePasswordDialog.class, R.id.etOldPassword, "0000", R.id.etPassword, "5678", R.id.etConfirmPassword, "5678");
        assertEquals("Please enter valid password", ((TextView) findFragment(home, ChangePasswordDialog.class).getView().findViewById(R.id.txtError)).getText().toString());
        assertTrue(prefs.checkParentalPin("1234"));
        enter(ChangePasswordDialog.class, R.id.etOldPassword, "1234");
        assertNull(findFragment(home, ChangePasswordDialog.class));
        assertTrue(prefs.checkParentalPin("5678"));
    }
}
