/*
 * Event wrapping one DeviceAlarmCmd set at construction; with no setter, the wrapped command
 * cannot be replaced afterwards.
 */
package com.ixtatra.smartmgr.entities.cqrs.event;

import com.ixtatra.smartmgr.entities.cqrs.cmd.DeviceAlarmCmd;

public class DeviceAlarmEvt {

    private DeviceAlarmCmd command;

    public DeviceAlarmEvt(DeviceAlarmCmd command) {
        this.command = command;
    }

    public DeviceAlarmCmd getCommand() {
        return command;
    }
}
