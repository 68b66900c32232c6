/*
 * Empty marker event; its type alone reports a timeout.
 */
package com.veldera.iot.wifi.initiator.easylink.event.outgoing;

public class EasyLinkTimeoutEvent {
}
