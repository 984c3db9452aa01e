// Stand-in for ics-openvpn's VPNLaunchHelper: starts and stops the one VPN connection. No tunnel is built: a start
// "connects" when the profile names a remote and carries a user and password.
//
//   VPNLaunchHelper.startOpenVpn(profile)  reports CONNECTING now, then on the main Looper one of
//       CONNECTED (LEVEL_CONNECTED, message "host:port (proto)"), AUTH_FAILED (blank user/password) or
//       NOPROCESS (LEVEL_NOTCONNECTED, message = checkProfile()'s reason)
//   VPNLaunchHelper.stopOpenVpn()          reports NOPROCESS (LEVEL_NOTCONNECTED), also cancelling a start in progress
//   VPNLaunchHelper.getConnectedProfile()  the profile while connected, else null
package de.blinkt.openvpn.core;

import android.os.Handler;
import android.os.Looper;

import de.blinkt.openvpn.VpnProfile;

public final class VPNLaunchHelper {

    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static Runnable pendingStart;
    private static VpnProfile connected;

    private VPNLaunchHelper() {
    }

    public static synchronized void startOpenVpn(VpnProfile profile) {
        stopPending();
        connected = null;
        VpnStatus.updateStateString("CONNECTING", "Connecting to " + profile, 0,
                VpnStatus.ConnectionStatus.LEVEL_CONNECTING_NO_SERVER_REPLY_YET);
        Runnable start = () -> finishStart(profile);
        pendingStart = start;
        handler.post(start);
    }

    public static synchronized void stopOpenVpn() {
        stopPending();
        connected = null;
        VpnStatus.updateStateString("NOPROCESS", "Disconnected", 0, VpnStatus.ConnectionStatus.LEVEL_NOTCONNECTED);
    }

    public static synchronized VpnProfile getConnectedProfile() {
        return connected;
    }

    private static synchronized void finishStart(VpnProfile profile) {
        pendingStart = null;
        String error = profile.checkProfile();
        if (error != null) {
            VpnStatus.updateStateString("NOPROCESS", error, 0, VpnStatus.ConnectionStatus.LEVEL_NOTCONNECTED);
        } else if (isBlank(profile.mUsername) || isBlank(profile.mPassword)) {
            VpnStatus.updateStateString("AUTH_FAILED", "Username and password are required", 0,
                    VpnStatus.ConnectionStatus.LEVEL_AUTH_FAILED);
        } else {
            connected = profile;
            VpnStatus.updateStateString("CONNECTED", "Connected to " + profile, 0,
                    VpnStatus.ConnectionStatus.LEVEL_CONNECTED);
        }
    }

    private static void stopPending() {
        if (pendingStart != null) {
            handler.removeCallbacks(pendingStart);
            pendingStart = null;
        }
    }

    private static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }
}
