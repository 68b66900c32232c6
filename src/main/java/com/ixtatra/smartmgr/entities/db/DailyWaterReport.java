/*
 * MongoDB document pairing an _id with a DailyWaterReportValue, matching the _id plus value shape
 * of MongoDB map-reduce output documents.
 */
package com.ixtatra.smartmgr.entities.db;

import com.ixtatra.smartmgr.entities.def.DailyWaterReportValue;

import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.Document;

@Document
public class DailyWaterReport {
    /**
     * Stored as the document _id; the report data itself lives entirely inside value.
     */
    @Id
    private String id;
    private DailyWaterReportValue value;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public DailyWaterReportValue getValue() {
        return value;
    }

    public void setValue(DailyWaterReportValue value) {
        this.value = value;
    }

}
