/*
 * Command bundling a list of ExecutionItem entries with a reply string; setters store the given
 * references and getters hand them back unchanged, so callers share the same list.
 */
package com.ixtatra.smartmgr.entities.cqrs.cmd;

import com.ixtatra.smartmgr.entities.def.ExecutionItem;

import java.util.List;

public class ExecutionCmd extends CQRSCmdBase {

    private List<ExecutionItem> execs;
    private String reply;


    public List<ExecutionItem> getExecs() {
        return execs;
    }

    public void setExecs(List<ExecutionItem> execs) {
        this.execs = execs;
    }

    public String getReply() {
        return reply;
    }

    public void setReply(String reply) {
        this.reply = reply;
    }

}
