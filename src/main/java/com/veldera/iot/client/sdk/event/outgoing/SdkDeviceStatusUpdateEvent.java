/*
 * Immutable event holding one Device reference exactly as passed, with no copy and no null check.
 */
package com.veldera.iot.client.sdk.event.outgoing;

import com.ixtatra.smartmgr.entities.db.Device;

public class SdkDeviceStatusUpdateEvent {
    private final Device device;

    public SdkDeviceStatusUpdateEvent(Device device) {
        this.device = device;
    }

    public Device getDevice() {
        return device;
    }
}
