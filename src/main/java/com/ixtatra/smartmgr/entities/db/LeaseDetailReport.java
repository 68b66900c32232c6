/*
 * MongoDB document pairing an _id with a LeaseDetailReportValue, the same _id plus value layout
 * that MongoDB map-reduce output documents use.
 */
package com.ixtatra.smartmgr.entities.db;

import com.ixtatra.smartmgr.entities.def.LeaseDetailReportValue;

import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.Document;

@Document
public class LeaseDetailReport {

    @Id
    private String id;
    private LeaseDetailReportValue value;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public LeaseDetailReportValue getValue() {
        return value;
    }

    public void setValue(LeaseDetailReportValue value) {
        this.value = value;
    }

}
