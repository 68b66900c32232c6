/*
 * Event carrying a FailureCmd that the constructor sets once and the getter reads back.
 */
package com.ixtatra.smartmgr.entities.cqrs.event;

import com.ixtatra.smartmgr.entities.cqrs.cmd.FailureCmd;

public class FailureEvt {

    private FailureCmd command;

    public FailureEvt(FailureCmd command) {
        this.command = command;
    }

    public FailureCmd getCommand() {
        return command;
    }
}
