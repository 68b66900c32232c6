/*
 * Immutable event carrying a single device id string given at construction.
 */
package com.veldera.iot.client.sdk.event.outgoing;

public class SdkDeviceExecSuccessEvent
{
    private final String did;

    public SdkDeviceExecSuccessEvent(String did) {
        this.did = did;
    }

    public String getDid() {
        return did;
    }
}
