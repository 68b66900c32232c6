/*
 * Plain holder for one filter stage: a stage label, a name, a type, two key strings, a service day
 * count and the TextView that displays it. It only stores and returns what callers set; serviceDay
 * defaults to 0 and every other field to null.
 */
package com.ixtatra.smartcustomer.entity;

import android.widget.TextView;

/**
 * 水机的一级滤芯: 名称、寿命对应的键、建议的更换天数和显示更换时间的控件
 */
public class WaterMaleFilterTmp {

    /**
     * 第几级 (中文)
     */
    private String num;

    private String name;

    private String type;

    private String lineKey;

    private String lineKey1;

    private int serviceDay;

    /**
     * Holds a view reference, so an instance kept longer than its screen also keeps that view
     * alive.
     */
    private TextView tx;

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getLineKey() {
        return lineKey;
    }

    public void setLineKey(String lineKey) {
        this.lineKey = lineKey;
    }

    public String getLineKey1() {
        return lineKey1;
    }

    public void setLineKey1(String lineKey1) {
        this.lineKey1 = lineKey1;
    }

    public int getServiceDay() {
        return serviceDay;
    }

    public void setServiceDay(int serviceDay) {
        this.serviceDay = serviceDay;
    }

    public TextView getTx() {
        return tx;
    }

    public void setTx(TextView tx) {
        this.tx = tx;
    }
}
