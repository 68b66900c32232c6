/*
 * Returns device report rows alongside a list of enterprises in one response; the two lists are
 * set independently, so nothing here ties a report to a list entry or keeps their sizes equal.
 */
package com.ixtatra.smartmgr.entities.resp;

import com.ixtatra.smartmgr.entities.db.Enterprise;
import com.ixtatra.smartmgr.entities.db.EnterpriseDeviceReport;

import java.util.List;

public class EnterpriseDeviceReportRSP {

    private List<EnterpriseDeviceReport> reports;
    private List<Enterprise> eps;

    public List<EnterpriseDeviceReport> getReports() {
        return reports;
    }

    public void setReports(List<EnterpriseDeviceReport> reports) {
        this.reports = reports;
    }

    public List<Enterprise> getEps() {
        return eps;
    }

    public void setEps(List<Enterprise> eps) {
        this.eps = eps;
    }

}
