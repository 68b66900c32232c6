/*
 * Empty marker command; its type alone signals a stop request.
 */
package com.veldera.iot.wifi.initiator.easylink.event.incoming;

public class StopEasyLinkCmd {
}
