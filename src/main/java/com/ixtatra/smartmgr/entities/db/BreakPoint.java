/*
 * MongoDB document storing one BreakPointItem marker per periodic task, plus an update time; the
 * filter-expiry task keeps a map of markers keyed by string instead of a single one. Every field
 * starts null, so callers check for null before reading a marker that has never been set.
 */
package com.ixtatra.smartmgr.entities.db;

import com.ixtatra.smartmgr.entities.def.BreakPointItem;

import java.util.Date;
import java.util.HashMap;

import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.Document;

/**
 * Spring Data maps this class to a MongoDB collection, and the id field becomes the document _id.
 */
@Document
public class BreakPoint {
    @Id
    private String id;
    private Date updateTime;
    //周报/月报
    private BreakPointItem weekReport;
    //滤芯预计更换时间
    private HashMap<String, BreakPointItem> filterExpire;
    //租赁
    private BreakPointItem lease;
    //故障报警
    private BreakPointItem faultAlarm;
    //鉴别器
    private BreakPointItem appraise;

    public BreakPointItem getAppraise() {
        return appraise;
    }

    public void setAppraise(BreakPointItem appraise) {
        this.appraise = appraise;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }


    public BreakPointItem getFaultAlarm() {
        return faultAlarm;
    }

    public void setFaultAlarm(BreakPointItem faultAlarm) {
        this.faultAlarm = faultAlarm;
    }

    public BreakPointItem getLease() {
        return lease;
    }

    public void setLease(BreakPointItem lease) {
        this.lease = lease;
    }

    /**
     * Returns the stored map itself, so changes made through it alter this document's state before
     * the next save.
     */
    public HashMap<String, BreakPointItem> getFilterExpire() {
        return filterExpire;
    }

    public void setFilterExpire(HashMap<String, BreakPointItem> filterExpire) {
        this.filterExpire = filterExpire;
    }

    public BreakPointItem getWeekReport() {
        return weekReport;
    }

    public void setWeekReport(BreakPointItem weekReport) {
        this.weekReport = weekReport;
    }
}
