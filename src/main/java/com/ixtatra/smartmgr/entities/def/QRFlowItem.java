/*
 * Stores the fields of one QRFlowItem: the mac, tag, brand and ver strings, the Integers flow and
 * nwk, and a signature string. It does no parsing, checking or signing itself.
 */
package com.ixtatra.smartmgr.entities.def;

public class QRFlowItem {

    private String mac;
    private String tag;
    private String brand;
    private String ver;
    /**
     * flow and nwk are boxed, so an absent value stays null rather than 0.
     */
    private Integer flow;
    private Integer nwk;
    /**
     * 签名
     */
    private String sign;

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getVer() {
        return ver;
    }

    public void setVer(String ver) {
        this.ver = ver;
    }

    public Integer getFlow() {
        return flow;
    }

    public void setFlow(Integer flow) {
        this.flow = flow;
    }

    public Integer getNwk() {
        return nwk;
    }

    public void setNwk(Integer nwk) {
        this.nwk = nwk;
    }

    /**
     * The signature is only held here; nothing in this class computes it or checks it against the
     * other fields.
     */
    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
