/*
 * Wraps a list of daily recharge report values as one response; the field is package-private, so
 * code in the same package can bypass the accessors.
 */
package com.ixtatra.smartmgr.entities.resp;

import com.ixtatra.smartmgr.entities.def.DailyRechargeReportValue;

import java.util.List;

public class DailyRechargeReportRSP {

    List<DailyRechargeReportValue> drpts;

    public List<DailyRechargeReportValue> getDrpts() {
        return drpts;
    }

    public void setDrpts(List<DailyRechargeReportValue> drpts) {
        this.drpts = drpts;
    }

}
