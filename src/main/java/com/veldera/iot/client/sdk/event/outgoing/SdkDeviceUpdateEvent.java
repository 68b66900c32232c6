/*
 * Immutable event wrapping one Device reference passed at construction, exposed through a single
 * getter.
 */
package com.veldera.iot.client.sdk.event.outgoing;

import com.ixtatra.smartmgr.entities.db.Device;

public class SdkDeviceUpdateEvent {
    private final Device device;

    public SdkDeviceUpdateEvent(Device device) {
        this.device = device;
    }

    public Device getDevice() {
        return device;
    }
}
