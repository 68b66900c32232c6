/*
 * Request body pairing a geographic Point with a TDS reading; both stay null until set.
 */
package com.ixtatra.smartmgr.entities.reqs;

import com.ixtatra.smartmgr.entities.def.Point;

public class GeoImpressREQ {

    private Point geo;
    private Double tds;
    
    public Point getGeo() {
        return geo;
    }
    public void setGeo(Point geo) {
        this.geo = geo;
    }
    public Double getTds() {
        return tds;
    }
    public void setTds(Double tds) {
        this.tds = tds;
    }
    
    
}
