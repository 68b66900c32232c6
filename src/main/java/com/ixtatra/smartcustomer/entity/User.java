/*
 * Adds to Account two boolean flags, change and passwordChange. Both start false and are only read
 * and written through their plain getters and setters.
 */
package com.ixtatra.smartcustomer.entity;

import com.ixtatra.smartmgr.entities.db.Account;

public class User extends Account {
    private boolean change = false;
    private boolean passwordChange = false;

    public boolean isChange() {
        return change;
    }

    public void setChange(boolean change) {
        this.change = change;
    }

    public boolean isPasswordChange() {
        return passwordChange;
    }

    public void setPasswordChange(boolean passwordChange) {
        this.passwordChange = passwordChange;
    }
}
