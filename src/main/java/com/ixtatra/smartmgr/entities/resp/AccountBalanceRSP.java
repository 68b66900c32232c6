package com.ixtatra.smartmgr.entities.resp;

import com.ixtatra.smartmgr.entities.db.AccountBalance;
import com.ixtatra.smartmgr.entities.db.Enterprise;

/**
 * Either field may be null, since neither the constructors nor the setters check their arguments.
 */
public class AccountBalanceRSP {

    private Enterprise ep;
    private AccountBalance ab;

    /**
     * @return the ep
     */
    public Enterprise getEp() {
        return ep;
    }

    /**
     * @param ep the ep to set
     */
    public void setEp(Enterprise ep) {
        this.ep = ep;
    }

    /**
     * @return the ab
     */
    public AccountBalance getAb() {
        return ab;
    }

    /**
     * @param ab the ab to set
     */
    public void setAb(AccountBalance ab) {
        this.ab = ab;
    }

    public AccountBalanceRSP() {
    }

    /**
     * Sets only ab, so ep stays null until setEp is called.
     */
    public AccountBalanceRSP(AccountBalance ab) {
        this.ab = ab;
    }

}
