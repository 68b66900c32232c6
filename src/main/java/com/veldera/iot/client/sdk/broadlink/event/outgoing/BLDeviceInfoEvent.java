/*
 * Immutable wrapper that BLDeviceProbeService posts on the default EventBus, one per device in
 * each probed list.
 */
package com.veldera.iot.client.sdk.broadlink.event.outgoing;

import com.veldera.iot.client.sdk.broadlink.dto.BLDeviceInfo;

public class BLDeviceInfoEvent
{
    private final BLDeviceInfo deviceInfo;

    public BLDeviceInfoEvent(BLDeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public BLDeviceInfo getDeviceInfo() {
        return deviceInfo;
    }
}
