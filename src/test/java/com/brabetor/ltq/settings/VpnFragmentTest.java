/*
 * Walks the Smart Switch page through its VPN flow. Pressing Connect with no account only shows a
 * toast, and the configure dialog saves server, user and password into AppPreferences. Connect
 * then starts a VPN whose connected profile carries the saved user. Status text and button label
 * are polled with waitUntil until the VPN state reaches them, and a second press disconnects and
 * clears the profile.
 */
package com.brabetor.ltq.settings;

import android.widget.EditText;

import com.brabetor.ltq.dialogs.VpnConfigDialog;
import com.brabetor.ltq.settings2.AppPreferences;
import com.puretv.R;

import de.blinkt.openvpn.core.VPNLaunchHelper;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class VpnFragmentTest extends SettingsTestBase {

    @Test
    public void configureSavesTheAccountConnectGoesThroughHomeAndTheStatusFollowsTheVpn() {
        VpnFragment page = openPage("Smart Switch", VpnFragment.class);
        assertEquals("VPN Disconnected", text(page, R.id.txtVpnStatus));
        assertEquals("Connect", text(page, R.id.btnConnect));
        click(page, R.id.btnConnect);
        assertEquals("INFO\nPlease configure VPN to continue\n", lastToastText());

        click(page, R.id.btnConfigure);
        // The server is typed as a number in text and stored as that same string.
        VpnConfigDialog dialog = findFragment(home, VpnConfigDialog.class);
        ((EditText) dialog.getView().findViewById(R.id.etServer)).setText("2");
        ((EditText) dialog.getView().findViewById(R.id.etUsername)).setText("vpnuser");
        ((EditText) dialog.getView().findViewById(R.id.etPassword)).setText("secret");
        click(dialog, R.id.btnSave);
        assertNull(findFragment(home, VpnConfigDialog.class));
        AppPreferences prefs = new AppPreferences(home);
        assertEquals("2", prefs.getVpnServer());
        assertEquals("vpnuser", prefs.getVpnUser());
        assertEquals("secret", prefs.getVpnPass());

        click(page, R.id.btnConnect);
        waitUntil("the VPN to connect", () -> "VPN Connected".equals(text(page, R.id.txtVpnStatus)));
        assertEquals("Disconnect", text(page, R.id.btnConnect));
        assertEquals("vpnuser", VPNLaunchHelper.getConnectedProfile().mUsername);
        // The same button now disconnects.
        click(page, R.id.btnConnect);
        waitUntil("the VPN to disconnect", () -> "VPN Disconnected".equals(text(page, R.id.txtVpnStatus)));
        assertEquals("Connect", text(page, R.id.btnConnect));
        assertNull(VPNLaunchHelper.getConnectedProfile());
    }
}
