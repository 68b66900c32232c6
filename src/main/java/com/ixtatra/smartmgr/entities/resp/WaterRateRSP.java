/*
 * Pairs a WaterRate record with one device; no constructor sets them, so both stay null until
 * setWaterRate and setDevice are called.
 */
package com.ixtatra.smartmgr.entities.resp;

import com.ixtatra.smartmgr.entities.db.Device;
import com.ixtatra.smartmgr.entities.db.WaterRate;

public class WaterRateRSP {

    private WaterRate waterRate;
    private Device device;

    public WaterRate getWaterRate() {
        return waterRate;
    }

    public void setWaterRate(WaterRate waterRate) {
        this.waterRate = waterRate;
    }

    public Device getDevice() {
        return device;
    }

    public void setDevice(Device device) {
        this.device = device;
    }

}
