package com.brabetor.ltq.ui.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.puretv.R;
import com.brabetor.ltq.dialogs.BaseDialog;
import com.brabetor.ltq.settings2.AppPreferences;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Asks for a new parental PIN twice. When both entries match and are not blank the PIN is stored,
 * which turns the parental lock on, the callback runs and the dialog closes.
 */
public class SetPasswordDialog extends BaseDialog {
    @NotNull
    public static final Factory Companion = new Factory();
    private Function1<? super Unit, Unit> onPasswordSet;

    @NotNull
    protected final AppPreferences getPreferences() {
        return new AppPreferences(getContext());
    }

    /**
     * The layout with etPassword, etConfirmPassword, txtError, btnSave and btnClose.
     */
    protected int getLayoutId() {
        return R.layout.dialog_set_password;
    }

    /**
     * Checked before the new PIN is taken; a message is shown and nothing stored when it fails.
     */
    protected boolean checkOldPassword() {
        return true;
    }

    @Override
    @Nullable
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((Button) findCachedView(R.id.btnSave)).setOnClickListener(clicked -> {
            String password = ((EditText) findCachedView(R.id.etPassword)).getText().toString();
            String confirm = ((EditText) findCachedView(R.id.etConfirmPassword)).getText().toString();
            TextView error = (TextView) findCachedView(R.id.txtError);
            if (!checkOldPassword()) {
                error.setText("Please enter valid password");
            } else if (password.trim().isEmpty()) {
                error.setText("Please enter a password");
            } else if (!password.equals(confirm)) {
                error.setText("Passwords do not match");
            } else {
                getPreferences().setParentalPin(password);
                if (onPasswordSet != null) {
                    onPasswordSet.invoke(Unit.INSTANCE);
                }
                dismiss();
            }
        });
        // Close leaves the stored PIN as it was and runs no callback.
        ((Button) findCachedView(R.id.btnClose)).setOnClickListener(clicked -> dismiss());
    }

    public static final class Factory {
        private Factory() {
        }

        @NotNull
        public final SetPasswordDialog newInstance(@Nullable Function1<? super Unit, Unit> onPasswordSet) {
            SetPasswordDialog dialog = new SetPasswordDialog();
            dialog.onPasswordSet = onPasswordSet;
            return dialog;
        }
    }
}
