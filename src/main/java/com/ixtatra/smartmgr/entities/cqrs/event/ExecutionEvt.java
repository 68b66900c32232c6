/*
 * Event carrying the ExecutionCmd passed at construction; it exposes that command through a getter
 * only.
 */
package com.ixtatra.smartmgr.entities.cqrs.event;

import com.ixtatra.smartmgr.entities.cqrs.cmd.ExecutionCmd;

public class ExecutionEvt {
    private ExecutionCmd command;

    public ExecutionEvt(ExecutionCmd command) {
        this.command = command;
    }

    public ExecutionCmd getCommand() {
        return command;
    }
}
