/*
 * Pairs a WaterPurifierKnowledge entry with a device, set either through the two-argument
 * constructor or through the setters.
 */
package com.ixtatra.smartmgr.entities.resp;

import com.ixtatra.smartmgr.entities.db.Device;
import com.ixtatra.smartmgr.entities.db.WaterPurifierKnowledge;

public class WPKRSP {

    private WaterPurifierKnowledge wpk;
    private Device device;

    /**
     * Leaves both fields null until the setters run.
     */
    public WPKRSP() {
    }

    /**
     * Stores both references as given; either may be null.
     */
    public WPKRSP(WaterPurifierKnowledge wpk, Device device) {
        this.wpk = wpk;
        this.device = device;
    }

    public WaterPurifierKnowledge getWpk() {
        return wpk;
    }

    public void setWpk(WaterPurifierKnowledge wpk) {
        this.wpk = wpk;
    }

    public Device getDevice() {
        return device;
    }

    public void setDevice(Device device) {
        this.device = device;
    }

}
