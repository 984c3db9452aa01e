/*
 * On open, the three text fields are filled from `AppPreferences`. Save writes them back, shows a
 * toast and closes the dialog. Close only dismisses, so edits that were not saved are dropped.
 */
package com.brabetor.ltq.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.puretv.R;
import com.brabetor.ltq.settings2.AppPreferences;
import com.brabetor.ltq.settings2.PlayerUtilsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Edits the Smart Switch (VPN) server, user name and password that HomeActivity.connectVpn uses.
 * The stored values are shown on open and written back on Save.
 */
public final class VpnConfigDialog extends BaseDialog {

    @Override
    @Nullable
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_vpn_config, container, false);
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This one preferences object serves both the initial fill and the Save handler's writes.
        AppPreferences preferences = new AppPreferences(getContext());
        ((EditText) findCachedView(R.id.etServer)).setText(preferences.getVpnServer());
        ((EditText) findCachedView(R.id.etUsername)).setText(preferences.getVpnUser());
        ((EditText) findCachedView(R.id.etPassword)).setText(preferences.getVpnPass());
        ((Button) findCachedView(R.id.btnSave)).setOnClickListener(clicked -> {
            // The server and user name are trimmed before being stored.
            preferences.setVpnServer(((EditText) findCachedView(R.id.etServer)).getText().toString().trim());
            preferences.setVpnUser(((EditText) findCachedView(R.id.etUsername)).getText().toString().trim());
            // The password is stored as typed, without trimming, so leading and trailing spaces
            // are kept.
            preferences.setVpnPass(((EditText) findCachedView(R.id.etPassword)).getText().toString());
            PlayerUtilsKt.createToast(requireContext(), "INFO", "Changes Saved!", R.drawable.ic_info).show();
            // The dialog closes only after all three values are written.
            dismiss();
        });
        ((Button) findCachedView(R.id.btnClose)).setOnClickListener(clicked -> dismiss());
    }
}
