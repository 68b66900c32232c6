/*
 * Command wrapping another command, typed as the base class so that any command kind can be
 * carried.
 */
package com.ixtatra.smartmgr.entities.cqrs.cmd;

public class FailureCmd extends CQRSCmdBase {
    private CQRSCmdBase orgiCmd;

    public CQRSCmdBase getOrgiCmd() {
        return orgiCmd;
    }

    public void setOrgiCmd(CQRSCmdBase cmd) {
        this.orgiCmd = cmd;
    }
}
