/*
 * Holds an order's address as four strings, going from province down to city, district and the
 * detailed street address.
 */
package com.ixtatra.smartmgr.entities.def;

public class OrderExtInfo {

    /**
     * 省
     */
    private String prov;
    /**
     * 市
     */
    private String city;
    /**
     * 区
     */
    private String dist;
    /**
     * 详细地址
     */
    private String addr;

    /**
     * No field is validated or given a default, so each of the four getters can return null.
     */
    public String getProv() {
        return prov;
    }

    public void setProv(String prov) {
        this.prov = prov;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDist() {
        return dist;
    }

    public void setDist(String dist) {
        this.dist = dist;
    }

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }
}
