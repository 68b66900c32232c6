/*
 * Adds a nullable owned flag to Func, so null is a third state besides true and false.
 */
package com.ixtatra.smartmgr.entities.resp;

import com.ixtatra.smartmgr.entities.db.Func;

public class FuncRSP extends Func {

    private Boolean owned;

    public Boolean getOwned() {
        return owned;
    }

    public void setOwned(Boolean owned) {
        this.owned = owned;
    }

}
