// Stand-in for ics-openvpn's VpnProfile: the remote, port and protocol read from .ovpn text, plus the credentials.
//
//   VpnProfile profile = VpnProfile.fromConfig(name, ovpnText);   // "remote host [port] [proto]", "port", "proto"
//   profile.mUsername = user; profile.mPassword = pass;
//   profile.checkProfile()   null when it can be started, else the reason (e.g. no remote)
package de.blinkt.openvpn;

public class VpnProfile {

    public String mName;
    public String mServerName;
    public String mServerPort = "1194";
    public boolean mUseUdp = true;
    public String mUsername;
    public String mPassword;

    public VpnProfile(String name) {
        mName = name;
    }

    /**
     * Only remote, port and proto lines are read here, and only the first remote is kept; in
     * ics-openvpn the profile is built by its ConfigParser, which reads many more directives.
     */
    public static VpnProfile fromConfig(String name, String configText) {
        VpnProfile profile = new VpnProfile(name);
        String text = configText == null ? "" : configText;
        for (String raw : text.split("\\r?\\n")) {
            String line = raw.trim();
            if (line.isEmpty() || line.startsWith("#") || line.startsWith(";")) {
                continue;
            }
            String[] words = line.split("\\s+");
            if (words[0].equals("remote") && words.length > 1 && profile.mServerName == null) {
                profile.mServerName = words[1];
                if (words.length > 2) {
                    profile.mServerPort = words[2];
                }
                if (words.length > 3) {
                    profile.mUseUdp = words[3].startsWith("udp");
                }
            } else if (words[0].equals("port") && words.length > 1) {
                profile.mServerPort = words[1];
            } else if (words[0].equals("proto") && words.length > 1) {
                profile.mUseUdp = words[1].startsWith("udp");
            }
        }
        return profile;
    }

    public String checkProfile() {
        if (mServerName == null || mServerName.isEmpty()) {
            return "The configuration names no remote server";
        }
        try {
            int port = Integer.parseInt(mServerPort);
            if (port < 1 || port > 65535) {
                return "Bad port " + mServerPort;
            }
        } catch (NumberFormatException e) {
            return "Bad port " + mServerPort;
        }
        return null;
    }

    @Override
    public String toString() {
        return mServerName + ":" + mServerPort + (mUseUdp ? " (udp)" : " (tcp)");
    }
}
