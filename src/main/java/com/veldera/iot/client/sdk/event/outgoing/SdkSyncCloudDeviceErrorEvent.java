/*
 * Holds an Integer error code and a message, both fixed at construction.
 */
package com.veldera.iot.client.sdk.event.outgoing;

public class SdkSyncCloudDeviceErrorEvent
{
    private final Integer code;
    private final String msg;

    public SdkSyncCloudDeviceErrorEvent(Integer code, String msg) {
        this.code = code;
        this.msg = msg;
    }
}
