/*
 * Joins a payment with an enterprise and two accounts, owner and operator, into one response.
 */
package com.ixtatra.smartmgr.entities.resp;

import com.ixtatra.smartmgr.entities.db.Account;
import com.ixtatra.smartmgr.entities.db.Enterprise;
import com.ixtatra.smartmgr.entities.db.Payment;

public class PaymentRSP {

    private Payment pay;
    private Enterprise ep;
    /**
     * owner and operator share the Account type, so they may refer to the same account; nothing
     * here requires them to differ.
     */
    private Account owner;
    private Account operator;

    public Payment getPay() {
        return pay;
    }

    public void setPay(Payment pay) {
        this.pay = pay;
    }

    public Enterprise getEp() {
        return ep;
    }

    public void setEp(Enterprise ep) {
        this.ep = ep;
    }

    public Account getOwner() {
        return owner;
    }

    public void setOwner(Account owner) {
        this.owner = owner;
    }

    public Account getOperator() {
        return operator;
    }

    public void setOperator(Account operator) {
        this.operator = operator;
    }

}
