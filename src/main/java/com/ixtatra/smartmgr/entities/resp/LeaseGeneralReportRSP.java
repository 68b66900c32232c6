/*
 * Returns lease report rows together with a list of enterprises; the lists are set separately, so
 * matching a report to an enterprise is left to the code reading the response.
 */
package com.ixtatra.smartmgr.entities.resp;

import com.ixtatra.smartmgr.entities.db.Enterprise;
import com.ixtatra.smartmgr.entities.db.LeaseGeneralReport;

import java.util.List;

public class LeaseGeneralReportRSP {

    private List<LeaseGeneralReport> reports;
    private List<Enterprise> eps;

    public List<LeaseGeneralReport> getReports() {
        return reports;
    }

    public void setReports(List<LeaseGeneralReport> reports) {
        this.reports = reports;
    }

    public List<Enterprise> getEps() {
        return eps;
    }

    public void setEps(List<Enterprise> eps) {
        this.eps = eps;
    }

}
