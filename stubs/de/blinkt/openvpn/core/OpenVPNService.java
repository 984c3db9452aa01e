// Stand-in for ics-openvpn's OpenVPNService: the bound service that hands out its LocalBinder for the
// "de.blinkt.openvpn.START_SERVICE" action; stopVPN ends the connection started through VPNLaunchHelper.
package de.blinkt.openvpn.core;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

public class OpenVPNService extends Service {

    public static final String START_SERVICE = "de.blinkt.openvpn.START_SERVICE";

    private final IBinder binder = new LocalBinder();

    public class LocalBinder extends Binder {
        public OpenVPNService getService() {
            return OpenVPNService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return intent != null && START_SERVICE.equals(intent.getAction()) ? binder : null;
    }

    /** Stops the running connection; false when none was active. */
    public boolean stopVPN(boolean replaceConnection) {
        if (!VpnStatus.isVPNActive()) {
            return false;
        }
        VPNLaunchHelper.stopOpenVpn();
        return true;
    }
}
