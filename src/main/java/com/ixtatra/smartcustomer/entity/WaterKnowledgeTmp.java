/*
 * Holds an id, a name and a ver as plain strings. Each has a getter and setter pair with no checks
 * or conversion.
 */
package com.ixtatra.smartcustomer.entity;

/**
 * 水机型号的图片 (品牌下的一个型号)
 */
public class WaterKnowledgeTmp {

    private String id;

    /**
     * 图片名
     */
    private String name;

    private String ver;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getVer() {
        return ver;
    }

    public void setVer(String ver) {
        this.ver = ver;
    }
}
