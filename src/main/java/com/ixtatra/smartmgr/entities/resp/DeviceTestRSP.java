/*
 * Carries a device with its per-device test case and, optionally, a batch test case; the
 * two-argument constructor fills the first pair, and the batch case is added by its setter.
 */
package com.ixtatra.smartmgr.entities.resp;

import com.ixtatra.smartmgr.entities.db.BatchTestCase;
import com.ixtatra.smartmgr.entities.db.Device;
import com.ixtatra.smartmgr.entities.db.DeviceTestCase;

public class DeviceTestRSP {

    private Device device;
    private DeviceTestCase deviceTestCase;
    private BatchTestCase batchTestCase;

    /**
     * Leaves batchTestCase null; callers that need it must call setBatchTestCase afterwards.
     */
    public DeviceTestRSP(Device device, DeviceTestCase deviceTestCase) {
        this.device = device;
        this.deviceTestCase = deviceTestCase;
    }

    /**
     * Leaves all three fields null.
     */
    public DeviceTestRSP() {
    }

    public Device getDevice() {
        return device;
    }

    public void setDevice(Device device) {
        this.device = device;
    }

    public DeviceTestCase getDeviceTestCase() {
        return deviceTestCase;
    }

    public void setDeviceTestCase(DeviceTestCase deviceTestCase) {
        this.deviceTestCase = deviceTestCase;
    }

    public BatchTestCase getBatchTestCase() {
        return batchTestCase;
    }

    public void setBatchTestCase(BatchTestCase batchTestCase) {
        this.batchTestCase = batchTestCase;
    }

}
