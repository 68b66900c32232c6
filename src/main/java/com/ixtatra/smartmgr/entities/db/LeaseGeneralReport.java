/*
 * MongoDB document of lease totals for one eid, a date number and a type: payment and spend
 * amounts plus total, active, inactive and install counts. Counters start at zero so a new report
 * can be added to without null checks, while type, date and createTime start null.
 */
package com.ixtatra.smartmgr.entities.db;

import java.util.Date;

import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.Document;

@Document
public class LeaseGeneralReport {

    @Id
    private String id;
    //eid+timeH(yyyyMMddHH)+type

    private String eid;
    /**
     * Integer, not Date, so the date is stored as a number while createTime holds the actual
     * timestamp.
     */
    private Integer date;
    private Date createTime;

    /**
     * Defaults apply only to newly built Java objects; a setter call with null still puts null
     * back.
     */
    private Double payment = 0.0;
    private Double spend = 0.0;
    private Integer totalActiveCount = 0;
    private Integer totalCount = 0;
    private Integer totalInactiveCount = 0;
    private Integer installCount = 0;
    /**
     * Unlike the counters it has no default and stays null until set.
     */
    private Integer type;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Integer getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(Integer totalCount) {
        this.totalCount = totalCount;
    }

    public Integer getTotalActiveCount() {
        return totalActiveCount;
    }

    public void setTotalActiveCount(Integer totalActiveCount) {
        this.totalActiveCount = totalActiveCount;
    }

    public Integer getTotalInactiveCount() {
        return totalInactiveCount;
    }

    public void setTotalInactiveCount(Integer totalInactiveCount) {
        this.totalInactiveCount = totalInactiveCount;
    }

    public Integer getInstallCount() {
        return installCount;
    }

    public void setInstallCount(Integer installCount) {
        this.installCount = installCount;
    }


    public Integer getDate() {
        return date;
    }

    public void setDate(Integer date) {
        this.date = date;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public String getEid() {
        return eid;
    }

    public void setEid(String eid) {
        this.eid = eid;
    }

    public Double getPayment() {
        return payment;
    }

    public void setPayment(Double payment) {
        this.payment = payment;
    }

    public Double getSpend() {
        return spend;
    }

    public void setSpend(Double spend) {
        this.spend = spend;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }
}
