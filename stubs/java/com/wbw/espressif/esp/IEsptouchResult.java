/*
 * Stand-in for the Esptouch library (a fork of Espressif's com.espressif.iot.esptouch, repackaged as
 * com.wbw.espressif.esp, that can't be had here): the result interface, with only the members the app calls.
 */
package com.wbw.espressif.esp;

import java.net.InetAddress;

public interface IEsptouchResult {

    boolean isSuc();

    /** the device's mac, 12 lower-case hex digits */
    String getBssid();

    InetAddress getInetAddress();

    boolean isCancelled();
}
