/*
 * Command holding a list of Device records and a to string; both are plain references, stored and
 * returned without copying.
 */
package com.ixtatra.smartmgr.entities.cqrs.cmd;

import com.ixtatra.smartmgr.entities.db.Device;

import java.util.List;

public class DeviceUplStatCmd extends CQRSCmdBase {
    private List<Device> devs;
    private String to;

    public List<Device> getDevs() {
        return devs;
    }

    public void setDevs(List<Device> devs) {
        this.devs = devs;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

}
