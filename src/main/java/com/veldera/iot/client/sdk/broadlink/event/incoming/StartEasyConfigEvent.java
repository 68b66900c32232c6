/*
 * Immutable event carrying the WiFi ssid and password, a dst string, a BroadLink V2 flag and a
 * timeout; all values are fixed in the constructor and only read back through getters.
 */
package com.veldera.iot.client.sdk.broadlink.event.incoming;

/**
 * Asks BLDeviceManager to run BroadLink's easy config, then probe for the new device
 */
public class StartEasyConfigEvent {
    private final String ssid;
    private final String password;
    private final String dst;
    private final boolean broadlinkV2;
    /**
     * The primitive timeoutSec is boxed into this Long, so getTimeout never returns null.
     */
    private final Long timeout;

    public StartEasyConfigEvent(String ssid, String password, String dst, boolean broadlinkV2, long timeoutSec) {
        this.ssid = ssid;
        this.password = password;
        this.dst = dst;
        this.broadlinkV2 = broadlinkV2;
        this.timeout = timeoutSec;
    }

    public String getSsid() {
        return ssid;
    }

    public String getPassword() {
        return password;
    }

    public String getDst() {
        return dst;
    }

    public boolean isBroadlinkV2() {
        return broadlinkV2;
    }

    /** seconds */
    public Long getTimeout() {
        return timeout;
    }
}
