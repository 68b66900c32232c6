/*
 * MongoDB document holding per-installation details: an installId link, brand, device model
 * number, creation time, discount, installer count and an isHave flag.
 */
package com.ixtatra.smartmgr.entities.db;

import java.util.Date;

import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.Document;

@Document
public class InstallerAttachInfo {
    @Id
    private String id;
    /**
     * installId is a separate field from the document _id, so several documents could share one
     * installId; nothing here enforces uniqueness.
     */
    private String installId;
    private String brand;
    private Integer deviceModel;
    private Date createTimeDate;
    /**
     * Float, so discount values carry single precision only and may not match decimal inputs
     * exactly.
     */
    private Float discount;
    private Integer installerCounts;
    /**
     * Integer rather than boolean, so any number or null can be stored; the code here gives no
     * meaning to specific values.
     */
    private Integer isHave;

    public Integer getIsHave() {
        return isHave;
    }

    public void setIsHave(Integer isHave) {
        this.isHave = isHave;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getInstallId() {
        return installId;
    }

    public void setInstallId(String installId) {
        this.installId = installId;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }


    public Integer getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceModel(Integer deviceModel) {
        this.deviceModel = deviceModel;
    }

    public Date getCreateTimeDate() {
        return createTimeDate;
    }

    public void setCreateTimeDate(Date createTimeDate) {
        this.createTimeDate = createTimeDate;
    }

    public Float getDiscount() {
        return discount;
    }

    public void setDiscount(Float discount) {
        this.discount = discount;
    }

    public Integer getInstallerCounts() {
        return installerCounts;
    }

    public void setInstallerCounts(Integer installerCounts) {
        this.installerCounts = installerCounts;
    }
}
