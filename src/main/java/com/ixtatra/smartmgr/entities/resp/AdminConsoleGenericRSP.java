/*
 * Bundles console statistics with two separate order lists, install orders and service orders,
 * into one response object; each field is filled through its setter and stays null until then.
 */
package com.ixtatra.smartmgr.entities.resp;

import com.ixtatra.smartmgr.entities.db.Order;
import com.ixtatra.smartmgr.entities.redis.ConsoleStat;

import java.util.List;

public class AdminConsoleGenericRSP {

    private ConsoleStat consoleStat;
    /**
     * Both lists hold the same Order type, and this class does not decide which list an order
     * belongs in; the code that fills the response does.
     */
    private List<Order> installOrders;
    private List<Order> serviceOrders;

    public List<Order> getInstallOrders() {
        return installOrders;
    }

    public void setInstallOrders(List<Order> installOrders) {
        this.installOrders = installOrders;
    }

    public List<Order> getServiceOrders() {
        return serviceOrders;
    }

    public void setServiceOrders(List<Order> serviceOrders) {
        this.serviceOrders = serviceOrders;
    }

    public ConsoleStat getConsoleStat() {
        return consoleStat;
    }

    public void setConsoleStat(ConsoleStat consoleStat) {
        this.consoleStat = consoleStat;
    }

}
