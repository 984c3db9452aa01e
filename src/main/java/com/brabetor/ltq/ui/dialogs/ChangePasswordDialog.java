package com.brabetor.ltq.ui.dialogs;

import android.widget.EditText;

import com.puretv.R;

/**
 * Changes the parental PIN: the old PIN in etOldPassword must be the stored one, then the new PIN
 * is taken as in SetPasswordDialog.
 */
public final class ChangePasswordDialog extends SetPasswordDialog {

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_change_password;
    }

    @Override
    protected boolean checkOldPassword() {
        EditText oldPassword = (EditText) findCachedView(R.id.etOldPassword);
        return getPreferences().checkParentalPin(oldPassword.getText().toString());
    }
}
