/*
 * Bundles order report rows with a list of enterprises in one response; each list is stored by
 * reference through its setter and stays null until set.
 */
package com.ixtatra.smartmgr.entities.resp;

import com.ixtatra.smartmgr.entities.db.Enterprise;
import com.ixtatra.smartmgr.entities.db.OrderReport;

import java.util.List;

public class OrderReportRSP {

    private List<OrderReport> orpts;
    private List<Enterprise> eps;

    public List<OrderReport> getOrpts() {
        return orpts;
    }

    public void setOrpts(List<OrderReport> orpts) {
        this.orpts = orpts;
    }

    public List<Enterprise> getEps() {
        return eps;
    }

    public void setEps(List<Enterprise> eps) {
        this.eps = eps;
    }

}
