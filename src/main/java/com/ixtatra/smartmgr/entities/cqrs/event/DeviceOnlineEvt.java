/*
 * Event holding a DeviceOnlineCmd fixed at construction; no setter exists, so the command does not
 * change after creation.
 */
package com.ixtatra.smartmgr.entities.cqrs.event;

import com.ixtatra.smartmgr.entities.cqrs.cmd.DeviceOnlineCmd;

public class DeviceOnlineEvt {

    private DeviceOnlineCmd command;

    public DeviceOnlineEvt(DeviceOnlineCmd command) {
        this.command = command;
    }

    public DeviceOnlineCmd getCommand() {
        return command;
    }
}
