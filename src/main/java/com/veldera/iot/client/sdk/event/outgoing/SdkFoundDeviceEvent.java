/*
 * Immutable event wrapping one Device reference passed at construction, exposed through a single
 * getter.
 */
package com.veldera.iot.client.sdk.event.outgoing;

import com.ixtatra.smartmgr.entities.db.Device;

public class SdkFoundDeviceEvent {
    private final Device device;

    public SdkFoundDeviceEvent(Device device) {
        this.device = device;
    }

    public Device getDevice() {
        return device;
    }
}
