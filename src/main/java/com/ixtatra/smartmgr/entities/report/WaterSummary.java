/*
 * MongoDB document pairing a device id with a total water figure. Neither field is annotated @Id
 * or named id, so deviceId is stored as an ordinary field rather than as the document key.
 */
package com.ixtatra.smartmgr.entities.report;

import org.springframework.data.mongodb.core.mapping.Document;

@Document
public class WaterSummary {
    
    private String deviceId;
    
    private Double totalWater;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public Double getTotalWater() {
        return totalWater;
    }

    public void setTotalWater(Double totalWater) {
        this.totalWater = totalWater;
    }
    
    
}
