/*
 * Request body that bundles a Device with its operate records, picture names, two category ids, a
 * free-form extended status map and two Boolean flags. It only holds these values, and each getter
 * returns the stored reference, so changes to a returned list or map show up in this request.
 */
package com.ixtatra.smartmgr.entities.reqs;

import com.ixtatra.smartmgr.entities.db.Device;
import com.ixtatra.smartmgr.entities.db.DeviceOperateRecord;

import java.util.List;
import java.util.Map;

public class WaterMaleREQ {

    private Device device;
    /**
     * Either list may be null when the client omits it, so iterating it needs a null check.
     */
    private List<DeviceOperateRecord> operateRecordList;
    private List<String> picNames ;
    private String cats_first;
    private String cats_second;
    /**
     * Keys and value types are not declared, so readers must cast each value from Object.
     */
    private Map<String, Object> extStatus;
    /**
     * Boxed flags, so null, true and false are distinct, and unboxing a null throws
     * NullPointerException.
     */
    private Boolean isOther;
    private Boolean isNew;
    
    
    public Device getDevice() {
        return device;
    }
    public void setDevice(Device device) {
        this.device = device;
    }
    public List<DeviceOperateRecord> getOperateRecordList() {
        return operateRecordList;
    }
    public void setOperateRecordList(List<DeviceOperateRecord> operateRecordList) {
        this.operateRecordList = operateRecordList;
    }
    public List<String> getPicNames() {
        return picNames;
    }
    public void setPicNames(List<String> picNames) {
        this.picNames = picNames;
    }
    
    
    public String getCats_first() {
        return cats_first;
    }
    public void setCats_first(String cats_first) {
        this.cats_first = cats_first;
    }
    public String getCats_second() {
        return cats_second;
    }
    public void setCats_second(String cats_second) {
        this.cats_second = cats_second;
    }
    public Map<String, Object> getExtStatus() {
		return extStatus;
	}
	public void setExtStatus(Map<String, Object> extStatus) {
		this.extStatus = extStatus;
	}
	/**
	 * Because the getter is named getIsOther, bean-based mappers expose the property as isOther;
	 * the same holds for getIsNew.
	 */
	public Boolean getIsOther() {
		return isOther;
	}
	public void setIsOther(Boolean isOther) {
		this.isOther = isOther;
	}
	public Boolean getIsNew() {
		return isNew;
	}
	public void setIsNew(Boolean isNew) {
		this.isNew = isNew;
	}
	
	
}
