/*
 * Pairs one Device with one Account in a reply; both are held by reference, and either is null if
 * never set.
 */
package com.ixtatra.smartmgr.entities.resp;

import com.ixtatra.smartmgr.entities.db.Account;
import com.ixtatra.smartmgr.entities.db.Device;

public class DeviceRSP {

    private Device device;
    private Account account;

    public Device getDevice() {
        return device;
    }

    public void setDevice(Device device) {
        this.device = device;
    }

    public Account getAccount() {
        return account;
    }

    public void setAccount(Account account) {
        this.account = account;
    }
}
