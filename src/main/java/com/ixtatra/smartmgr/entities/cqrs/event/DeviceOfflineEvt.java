/*
 * Event holding a DeviceOfflineCmd fixed at construction; the getter returns that same command
 * object to whoever reads it.
 */
package com.ixtatra.smartmgr.entities.cqrs.event;

import com.ixtatra.smartmgr.entities.cqrs.cmd.DeviceOfflineCmd;

public class DeviceOfflineEvt {

    private DeviceOfflineCmd command;

    public DeviceOfflineEvt(DeviceOfflineCmd command) {
        this.command = command;
    }

    public DeviceOfflineCmd getCommand() {
        return command;
    }
}
