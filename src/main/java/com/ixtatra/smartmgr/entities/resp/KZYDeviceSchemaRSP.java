/*
 * Combines an enterprise, an account balance, an Activite record and one device into a single
 * response; the four fields are independent, no constructor fills them, and each stays null until
 * its setter runs.
 */
package com.ixtatra.smartmgr.entities.resp;

import com.ixtatra.smartmgr.entities.db.AccountBalance;
import com.ixtatra.smartmgr.entities.db.Activite;
import com.ixtatra.smartmgr.entities.db.Device;
import com.ixtatra.smartmgr.entities.db.Enterprise;

public class KZYDeviceSchemaRSP {

    private Enterprise ep;
    private AccountBalance ab;
    private Activite ad;
    private Device dev;

    public Enterprise getEp() {
        return ep;
    }

    public void setEp(Enterprise ep) {
        this.ep = ep;
    }

    public AccountBalance getAb() {
        return ab;
    }

    public void setAb(AccountBalance ab) {
        this.ab = ab;
    }

    public Activite getAd() {
        return ad;
    }

    public void setAd(Activite ad) {
        this.ad = ad;
    }

    public Device getDev() {
        return dev;
    }

    public void setDev(Device dev) {
        this.dev = dev;
    }

}
