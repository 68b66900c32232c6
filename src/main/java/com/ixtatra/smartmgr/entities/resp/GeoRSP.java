/*
 * Pairs the object held in geo with a GeoImpress record under city; both start null and are set
 * independently through their setters.
 */
package com.ixtatra.smartmgr.entities.resp;

import com.ixtatra.smartmgr.entities.db.BaiDuGEO;
import com.ixtatra.smartmgr.entities.db.GeoImpress;

public class GeoRSP {

    private BaiDuGEO geo;
    private GeoImpress city;

    public BaiDuGEO getGeo() {
        return geo;
    }

    public void setGeo(BaiDuGEO geo) {
        this.geo = geo;
    }

    public GeoImpress getCity() {
        return city;
    }

    public void setCity(GeoImpress city) {
        this.city = city;
    }

}
