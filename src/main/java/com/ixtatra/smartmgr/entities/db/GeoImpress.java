/*
 * MongoDB document pairing a TDS water-quality value with a distance. Both are boxed Doubles that
 * stay null until they are set.
 */
package com.ixtatra.smartmgr.entities.db;

import org.springframework.data.mongodb.core.mapping.Document;

@Document
public class GeoImpress {

    /**
     * 水质 TDS
     */
    private Double tds;
    /**
     * 距离
     */
    private Double dis;

    public Double getTds() {
        return tds;
    }

    public void setTds(Double tds) {
        this.tds = tds;
    }

    public Double getDis() {
        return dis;
    }

    public void setDis(Double dis) {
        this.dis = dis;
    }
}
