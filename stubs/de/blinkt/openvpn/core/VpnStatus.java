// Stand-in for ics-openvpn's VpnStatus: the last connection state and the listeners told of each change.
//
// API used by the app and its VPN wrapper (com.brabetor.ltq.vpn.VpnUiLogic):
//   VpnStatus.isVPNActive()                      true unless the last level is LEVEL_NOTCONNECTED or LEVEL_AUTH_FAILED
//   VpnStatus.addStateListener(StateListener)    also calls the listener at once with the last state
//   VpnStatus.removeStateListener(StateListener)
//   VpnStatus.updateStateString(state, message, localizedResId, level)   records and broadcasts a state
//   StateListener.updateState(String state, String logmessage, int localizedResId, ConnectionStatus level)
// State names are OpenVPN's ("NOPROCESS", "CONNECTING", "CONNECTED", "AUTH_FAILED"); localizedResId is 0 here
// (the stand-in ships no strings), so show the message. VPNLaunchHelper reports on the main Looper.
package de.blinkt.openvpn.core;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class VpnStatus {

    public enum ConnectionStatus {
        LEVEL_CONNECTED,
        LEVEL_CONNECTING_NO_SERVER_REPLY_YET,
        LEVEL_NOTCONNECTED,
        LEVEL_AUTH_FAILED
    }

    public interface StateListener {
        void updateState(String state, String logmessage, int localizedResId, ConnectionStatus level);
    }

    private static final List<StateListener> listeners = new CopyOnWriteArrayList<>();
    private static String lastState = "NOPROCESS";
    private static String lastMessage = "";
    private static int lastResId;
    private static ConnectionStatus lastLevel = ConnectionStatus.LEVEL_NOTCONNECTED;

    public static synchronized boolean isVPNActive() {
        return lastLevel != ConnectionStatus.LEVEL_AUTH_FAILED && lastLevel != ConnectionStatus.LEVEL_NOTCONNECTED;
    }

    public static synchronized void addStateListener(StateListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
            listener.updateState(lastState, lastMessage, lastResId, lastLevel);
        }
    }

    public static void removeStateListener(StateListener listener) {
        listeners.remove(listener);
    }

    public static synchronized void updateStateString(String state, String msg, int resid, ConnectionStatus level) {
        lastState = state;
        lastMessage = msg;
        lastResId = resid;
        lastLevel = level;
        for (StateListener listener : listeners) {
            listener.updateState(state, msg, resid, level);
        }
    }
}
