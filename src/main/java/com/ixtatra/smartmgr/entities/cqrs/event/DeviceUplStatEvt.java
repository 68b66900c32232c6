/*
 * Event around a DeviceUplStatCmd given to the constructor; the command is read back through the
 * only accessor.
 */
package com.ixtatra.smartmgr.entities.cqrs.event;

import com.ixtatra.smartmgr.entities.cqrs.cmd.DeviceUplStatCmd;

public class DeviceUplStatEvt {

    private DeviceUplStatCmd command;

    public DeviceUplStatEvt(DeviceUplStatCmd command) {
        this.command = command;
    }

    public DeviceUplStatCmd getCommand() {
        return command;
    }
}
