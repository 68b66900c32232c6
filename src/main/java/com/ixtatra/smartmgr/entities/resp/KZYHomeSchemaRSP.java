/*
 * Groups two device lists, actives and favos, with a list of enterprises and one Activite record;
 * nothing here stops a device from appearing in both lists.
 */
package com.ixtatra.smartmgr.entities.resp;

import com.ixtatra.smartmgr.entities.db.Activite;
import com.ixtatra.smartmgr.entities.db.Device;
import com.ixtatra.smartmgr.entities.db.Enterprise;

import java.util.List;

public class KZYHomeSchemaRSP {

    /**
     * Both device lists hold the same Device type and are stored as the caller's list references,
     * without copying.
     */
    private List<Device> actives;
    private List<Device> favos;
    private List<Enterprise> eps;
    private Activite ad;

    public List<Device> getActives() {
        return actives;
    }

    public void setActives(List<Device> actives) {
        this.actives = actives;
    }

    public List<Device> getFavos() {
        return favos;
    }

    public void setFavos(List<Device> favos) {
        this.favos = favos;
    }

    public Activite getAd() {
        return ad;
    }

    public void setAd(Activite ad) {
        this.ad = ad;
    }

    public List<Enterprise> getEps() {
        return eps;
    }

    public void setEps(List<Enterprise> eps) {
        this.eps = eps;
    }

}
