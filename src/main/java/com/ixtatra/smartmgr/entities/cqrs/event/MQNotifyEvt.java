/*
 * Event carrying an MQNotifyCmd passed at construction, exposed by a getter with no way to replace
 * it.
 */
package com.ixtatra.smartmgr.entities.cqrs.event;

import com.ixtatra.smartmgr.entities.cqrs.cmd.MQNotifyCmd;

public class MQNotifyEvt {
    private MQNotifyCmd command;

    public MQNotifyEvt(MQNotifyCmd command) {
        this.command = command;
    }

    public MQNotifyCmd getCommand() {
        return command;
    }
}
