/*
 * MongoDB document recording one operation type on a device, with creation and last-operation
 * timestamps and a day count. The getters return the stored Date objects themselves, so changing a
 * returned Date changes the record.
 */
package com.ixtatra.smartmgr.entities.db;

import java.util.Date;

import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.Document;

@Document
public class DeviceOperateRecord {

    @Id
    private String id;
    private String deviceId;
    /**
     * 操作类型, 如 changePPC
     */
    private String type;
    private Date createTime;
    /**
     * 最后操作时间
     */
    private Date lastOperateTime;
    /**
     * 天数
     */
    private Integer day;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public Date getLastOperateTime() {
        return lastOperateTime;
    }

    public void setLastOperateTime(Date lastOperateTime) {
        this.lastOperateTime = lastOperateTime;
    }

    /**
     * day is a boxed Integer, so an unset count reads as null, not 0.
     */
    public Integer getDay() {
        return day;
    }

    public void setDay(Integer day) {
        this.day = day;
    }
}
