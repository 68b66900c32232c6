/*
 * Command carrying a list of MessageQueue records; the list is stored and returned as the same
 * reference.
 */
package com.ixtatra.smartmgr.entities.cqrs.cmd;

import com.ixtatra.smartmgr.entities.db.MessageQueue;

import java.util.List;

public class MQNotifyCmd extends CQRSCmdBase {

    private List<MessageQueue> mqs;

    public List<MessageQueue> getMqs() {
        return mqs;
    }

    public void setMqs(List<MessageQueue> mqs) {
        this.mqs = mqs;
    }
}
