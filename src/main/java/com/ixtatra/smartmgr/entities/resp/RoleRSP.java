package com.ixtatra.smartmgr.entities.resp;

import com.ixtatra.smartmgr.entities.db.Account;
import com.ixtatra.smartmgr.entities.db.Role;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends Role with a list of functions, each carrying an owned flag, plus the Account held as
 * updator.
 */
public class RoleRSP extends Role {

    /**
     * Starts as an empty ArrayList, so getFuncs returns a non-null list until setFuncs replaces
     * it, possibly with null.
     */
    private List<FuncRSP> funcs = new ArrayList<>();
    private Account updator;

    public List<FuncRSP> getFuncs() {
        return funcs;
    }

    public void setFuncs(List<FuncRSP> funcs) {
        this.funcs = funcs;
    }

    public Account getUpdator() {
        return updator;
    }

    public void setUpdator(Account updator) {
        this.updator = updator;
    }

}
