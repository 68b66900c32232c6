/*
 * Event type with no fields, carrying nothing beyond its class.
 */
package com.veldera.iot.client.sdk.event.outgoing;

public class SdkInitDeviceErrorEvent
{
}
