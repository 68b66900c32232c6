/*
 * Wraps a list of daily water report values in one response object; the list stays null until
 * setDwrpts stores the caller's list.
 */
package com.ixtatra.smartmgr.entities.resp;

import com.ixtatra.smartmgr.entities.def.DailyWaterReportValue;

import java.util.List;

public class DailyWaterReportRSP {

    private List<DailyWaterReportValue> dwrpts;

    public List<DailyWaterReportValue> getDwrpts() {
        return dwrpts;
    }

    public void setDwrpts(List<DailyWaterReportValue> dwrpts) {
        this.dwrpts = dwrpts;
    }

}
