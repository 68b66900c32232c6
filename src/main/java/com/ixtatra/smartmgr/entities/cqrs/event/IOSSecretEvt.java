/*
 * Event wrapping an IOSSecretCmd; unlike the other events it also has a setter, so the command can
 * be replaced after construction.
 */
package com.ixtatra.smartmgr.entities.cqrs.event;

import com.ixtatra.smartmgr.entities.cqrs.cmd.IOSSecretCmd;

public class IOSSecretEvt {

    private IOSSecretCmd command;

    public IOSSecretEvt(IOSSecretCmd command) {
        this.command = command;
    }

    public IOSSecretCmd getCommand() {
        return command;
    }

    public void setCommand(IOSSecretCmd command) {
        this.command = command;
    }
}
