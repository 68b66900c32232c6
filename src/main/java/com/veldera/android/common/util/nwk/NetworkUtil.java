/*
 * Reads this phone's WiFi state through the system WifiManager and renders the int-packed IPv4
 * addresses as dotted strings. The getters fetch WifiInfo or DhcpInfo, and the address helpers
 * pass the chosen int to formatIpAddress. When the info object is missing, they return null, or 0
 * in the case of getGatewayAddress.
 */
package com.veldera.android.common.util.nwk;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/**
 * WiFi addresses of this phone (Android keeps IPv4 addresses as little-endian ints)
 */
public class NetworkUtil {

    private static WifiManager getWifiManager(Context context) {
        // Going through the application context keeps the manager from being tied to a short-lived
        // Activity.
        return (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    public static WifiInfo getConnectionInfo(Context context) {
        return getWifiManager(context).getConnectionInfo();
    }

    public static DhcpInfo getWifiInfo(Context context) {
        return getWifiManager(context).getDhcpInfo();
    }

    public static int getGatewayAddress(Context context) {
        DhcpInfo dhcpInfo = getWifiInfo(context);
        return dhcpInfo == null ? 0 : dhcpInfo.gateway;
    }

    public static String getAddress(WifiInfo wifiInfo) {
        return wifiInfo == null ? null : formatIpAddress(wifiInfo.getIpAddress());
    }

    public static String getGatewayIp(DhcpInfo dhcpInfo) {
        return dhcpInfo == null ? null : formatIpAddress(dhcpInfo.gateway);
    }

    public static String getLocalIp(DhcpInfo dhcpInfo) {
        return dhcpInfo == null ? null : formatIpAddress(dhcpInfo.ipAddress);
    }

    public static String formatIpAddress(int ip) {
        return (ip & 0xff) + "." + (ip >> 8 & 0xff) + "." + (ip >> 16 & 0xff) + "." + (ip >>> 24);
    }
}
