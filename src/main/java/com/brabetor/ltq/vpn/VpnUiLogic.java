package com.brabetor.ltq.vpn;

import android.app.Activity;

import com.brabetor.ltq.models.VpnConfig;

import de.blinkt.openvpn.VpnProfile;
import de.blinkt.openvpn.core.VPNLaunchHelper;
import de.blinkt.openvpn.core.VpnStatus;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Connects and disconnects the Smart Switch VPN for a screen. Every connection state change after
 * init is passed to the screen's Listener on the main thread.
 */
public final class VpnUiLogic implements VpnStatus.StateListener {

    public interface Listener {
        void onVpnStateChanged(@NotNull VpnStatus.ConnectionStatus level, @NotNull String message);
    }

    private Activity activity;
    private Listener listener;
    private VpnConfig config;
    private String username;
    private String password;
    /** True while registering: VpnStatus then repeats the last state, which is no change. */
    private boolean registering;

    public void init(@NotNull Activity activity, @NotNull Listener listener) {
        this.activity = activity;
        this.listener = listener;
        this.registering = true;
        VpnStatus.addStateListener(this);
        this.registering = false;
    }

    public void setConfig(@NotNull VpnConfig config) {
        this.config = config;
    }

    public void setCredentials(@Nullable String username, @Nullable String password) {
        this.username = username;
        this.password = password;
    }

    /** Connects with the config and credentials set last when no VPN is active, else disconnects. */
    public void toggle() {
        if (VpnStatus.isVPNActive()) {
            VPNLaunchHelper.stopOpenVpn();
        } else {
            VpnConfig vpnConfig = this.config;
            VpnProfile profile = VpnProfile.fromConfig(vpnConfig != null ? vpnConfig.getName() : "", vpnConfig != null ? vpnConfig.getConfig() : "");
            profile.mUsername = this.username;
            profile.mPassword = this.password;
            VPNLaunchHelper.startOpenVpn(profile);
        }
    }

    /** Stops the state reports; the connection itself is left as it is. */
    public void release() {
        VpnStatus.removeStateListener(this);
        this.listener = null;
        this.activity = null;
    }

    @Override
    public void updateState(String state, String logmessage, int localizedResId, VpnStatus.ConnectionStatus level) {
        Activity host = this.activity;
        if (this.registering || host == null) {
            return;
        }
        String message = logmessage != null ? logmessage : state;
        host.runOnUiThread(() -> {
            Listener target = this.listener;
            if (target != null) {
                target.onVpnStateChanged(level, message);
            }
        });
    }
}
