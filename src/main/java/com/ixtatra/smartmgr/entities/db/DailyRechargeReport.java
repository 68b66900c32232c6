/*
 * MongoDB document with only an _id and a DailyRechargeReportValue, the same _id plus value layout
 * that MongoDB map-reduce writes to its output collections.
 */
package com.ixtatra.smartmgr.entities.db;

import com.ixtatra.smartmgr.entities.def.DailyRechargeReportValue;

import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.Document;

@Document
public class DailyRechargeReport {
    @Id
    private String id;
    private DailyRechargeReportValue value;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public DailyRechargeReportValue getValue() {
        return value;
    }

    public void setValue(DailyRechargeReportValue value) {
        this.value = value;
    }

}
