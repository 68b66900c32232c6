/*
 * Command carrying a batch of discovered devices; its only own state is the list, held exactly as
 * passed in.
 */
package com.ixtatra.smartmgr.entities.cqrs.cmd;

import com.ixtatra.smartmgr.entities.db.DeviceDiscover;

import java.util.List;

public class DeviceDiscoverCmd extends CQRSCmdBase {

    private List<DeviceDiscover> devs;

    public List<DeviceDiscover> getDevs() {
        return devs;
    }

    public void setDevs(List<DeviceDiscover> devs) {
        this.devs = devs;
    }
}
