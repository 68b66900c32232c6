/*
 * Serialisable holder of extra details about one device. It covers coordinates, city and location,
 * company and seller tags, brand and version fields with their matched counterparts, installation
 * time and installer, and several further string and integer attributes. Each field is private
 * with a plain getter and setter, and nothing is validated or derived.
 */
package com.ixtatra.smartmgr.entities.def;

import java.io.Serializable;
import java.util.Date;

public class DeviceExtInfo implements Serializable {

    /**
     * A fixed serialVersionUID keeps the serialised form's version stable instead of having it
     * computed from the class layout.
     */
    private static final long serialVersionUID = 3151871702546323764L;

    /**
     * 坐标
     */
    private Point geo;
    private String city;
    private String location;
    /**
     * 公司标签
     */
    private String company;
    /**
     * 渠道商
     */
    private String seller;
    private String brand;
    private String ver;
    private String matchBrand;
    private String matchVer;
    private String tag;
    private String key;
    private String pwd;
    /**
     * accountType and shareLvl are boxed Integers, so each reads as null, not 0, until it is set.
     */
    private Integer accountType;
    private Date installTime;
    private String installerId;
    private String qrcode;
    private String ssid;
    private Integer shareLvl;

    /**
     * Serialising a populated object also writes geo, so the Point class must be serialisable too.
     */
    public Point getGeo() {
        return geo;
    }

    public void setGeo(Point geo) {
        this.geo = geo;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getSeller() {
        return seller;
    }

    public void setSeller(String seller) {
        this.seller = seller;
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

    public String getMatchBrand() {
        return matchBrand;
    }

    public void setMatchBrand(String matchBrand) {
        this.matchBrand = matchBrand;
    }

    public String getMatchVer() {
        return matchVer;
    }

    public void setMatchVer(String matchVer) {
        this.matchVer = matchVer;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public Integer getAccountType() {
        return accountType;
    }

    public void setAccountType(Integer accountType) {
        this.accountType = accountType;
    }

    /**
     * Returns the stored Date instance itself, so changing it alters this object's install time.
     */
    public Date getInstallTime() {
        return installTime;
    }

    public void setInstallTime(Date installTime) {
        this.installTime = installTime;
    }

    public String getInstallerId() {
        return installerId;
    }

    public void setInstallerId(String installerId) {
        this.installerId = installerId;
    }

    public String getQrcode() {
        return qrcode;
    }

    public void setQrcode(String qrcode) {
        this.qrcode = qrcode;
    }

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public Integer getShareLvl() {
        return shareLvl;
    }

    public void setShareLvl(Integer shareLvl) {
        this.shareLvl = shareLvl;
    }
}
