/*
 * Event that wraps the DeviceDiscoverCmd passed to its constructor; only a getter exists, so the
 * reference stays fixed.
 */
package com.ixtatra.smartmgr.entities.cqrs.event;

import com.ixtatra.smartmgr.entities.cqrs.cmd.DeviceDiscoverCmd;

public class DeviceDiscoverEvt {
    private DeviceDiscoverCmd command;

    public DeviceDiscoverEvt(DeviceDiscoverCmd command) {
        this.command = command;
    }

    public DeviceDiscoverCmd getCommand() {
        return command;
    }

}
