/*
 * MongoDB document holding a brand and a device model, each with a getter and setter, and no id
 * field.
 */
package com.ixtatra.smartmgr.entities.db;

import org.springframework.data.mongodb.core.mapping.Document;

@Document
public class Order {

    /**
     * 品牌
     */
    private String brand;
    /**
     * 型号
     */
    private String deviceModel;

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }
}
