/*
 * Wraps the Wi-Fi and connectivity system services. It reports whether Wi-Fi is connected and
 * gives the SSID, BSSID and hidden flag of the current connection, and it also holds a multicast
 * lock. Connection info is cached in mWifiInfo by startScan or by the first getWiFiSSID call. The
 * BSSID and hidden-flag getters read only that cache, so one of those two calls must run first.
 */
package com.ixtatra.smartcustomer.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

public class NetworkUtil {
    private WifiManager mWifiManager;
    private WifiManager.MulticastLock mMulticastLock;
    private ConnectivityManager connectMgr;
    private WifiInfo mWifiInfo;

    private int WEP_NONE = 0;
    private int WEP = 1;
    private int WPA_PSK_AES = 2;
    private int WPA_PSK_TKIP = 3;
    private int WPA2_PSK_AES = 4;
    private int WPA2_PSK_TKIP = 5;

    public NetworkUtil(Context context) {
        this.mWifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        this.connectMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public void startScan() {
        mWifiManager.startScan();
        // Connection info is read right after the scan request and cached; later calls reuse it
        // until startScan runs again.
        mWifiInfo = mWifiManager.getConnectionInfo();
    }

    /**
     * Returns an empty string when Wi-Fi is not connected or the SSID is null.
     */
    public String getWiFiSSID() {
        String WiFiSSID = "";
        if (isWifiConnected()) {
            if (mWifiInfo == null) {
                mWifiInfo = mWifiManager.getConnectionInfo();
            }
            String CurInfoStr = mWifiInfo.toString();
            if (mWifiInfo.getSSID() == null) {
                WiFiSSID = "";
            } else {
                WiFiSSID = mWifiInfo.getSSID();
                // Quotes are stripped when the SSID as returned does not appear verbatim in
                // toString, or on API 33 and later. Example: getSSID gives "Home" with quotes
                // while toString shows SSID: Home, so the quoted text is absent and the result is
                // Home. replaceAll also removes any quotes inside the name.
                if (!CurInfoStr.contains(WiFiSSID) || Build.VERSION.SDK_INT >= 33) {// 33起 toString 里的 SSID 也带引号
                    WiFiSSID = WiFiSSID.replaceAll("\"", "");
                }
            }
        }
        return WiFiSSID;
    }

    public String getWifiConnectedBssid() {
        String bssid = null;
        // Returns null while nothing is cached, even if Wi-Fi is connected.
        if (mWifiInfo != null && isWifiConnected()) {
            bssid = mWifiInfo.getBSSID();
        }
        return  bssid;
    }

    public boolean getIsHidden() {
        boolean ishid = false;
        if (mWifiInfo != null && isWifiConnected()) {
            ishid = mWifiInfo.getHiddenSSID();
        }
        return  ishid;
    }

    /**
     * Returns false when the system has no Wi-Fi NetworkInfo.
     */
    public boolean isWifiConnected() {
        boolean isConnect = false;
        NetworkInfo mWiFiNetworkInfo = connectMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (mWiFiNetworkInfo != null)
            isConnect = mWiFiNetworkInfo.isConnected();
        return isConnect;

    }

    public void allowMulticast() {
        if (this.mMulticastLock == null) {
            this.mMulticastLock = this.mWifiManager.createMulticastLock("ixtatra");
        }
        // The lock is created once with tag ixtatra and then reused. Android multicast locks are
        // reference-counted by default, so each acquire needs a matching disAllowMulticast call.
        this.mMulticastLock.acquire();
    }

    public void disAllowMulticast() {
        if (this.mMulticastLock != null) {
            this.mMulticastLock.release();
        }
    }

}
