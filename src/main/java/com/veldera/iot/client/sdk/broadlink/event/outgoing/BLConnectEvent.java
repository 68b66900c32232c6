/*
 * Event type with no fields, carrying nothing beyond its class.
 */
package com.veldera.iot.client.sdk.broadlink.event.outgoing;

public class BLConnectEvent {
}
