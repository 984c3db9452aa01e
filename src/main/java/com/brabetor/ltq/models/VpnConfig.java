package com.brabetor.ltq.models;

/**
 * A VPN profile: its name, the OpenVPN config text and the server.
 */
public class VpnConfig {
    private final String name;
    private final String config;
    private final String server;

    public VpnConfig(String name, String config, String server) {
        this.name = name;
        this.config = config;
        this.server = server;
    }

    public String getName() {
        return name;
    }

    public String getConfig() {
        return config;
    }

    public String getServer() {
        return server;
    }
}
