/*
 * Holds one wxCode string behind a getter and setter, with no other logic.
 */
package com.ixtatra.smartmgr.entities.def;

public class EnterpriseLink {

    private String wxCode;

    public String getWxCode() {
        return wxCode;
    }

    public void setWxCode(String wxCode) {
        this.wxCode = wxCode;
    }
}
