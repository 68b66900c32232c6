/*
 * Flat response of display strings for one filter device, plus a list of key-value maps for
 * summary entries; every field is set by plain setters that make no checks.
 */
package com.ixtatra.smartmgr.entities.resp;

import java.util.List;
import java.util.Map;

public class FilterWxRSP {
    private String filterName;// 设备名称
    /**
     * Bean tools derive property names from these getters, so clients see deivceId and alreayUse
     * spelled exactly as the fields are; renaming a field or getter changes the names those tools
     * produce.
     */
    private String deivceId;// 设备主键
    /**
     * Each map is untyped, so the value types inside extInfo depend entirely on whoever builds the
     * list.
     */
    private List<Map<String, Object>> extInfo;// 概要信息
    private String alreayUse;// 已运行时间
    private String filterTitle;// banner小标题
    private String mblSiteUrl;// 使用说明网页接口地址

    public String getFilterName() {
        return filterName;
    }

    public void setFilterName(String filterName) {
        this.filterName = filterName;
    }

    public String getDeivceId() {
        return deivceId;
    }

    public void setDeivceId(String deivceId) {
        this.deivceId = deivceId;
    }

    public List<Map<String, Object>> getExtInfo() {
        return extInfo;
    }

    public void setExtInfo(List<Map<String, Object>> extInfo) {
        this.extInfo = extInfo;
    }

    public String getAlreayUse() {
        return alreayUse;
    }

    public void setAlreayUse(String alreayUse) {
        this.alreayUse = alreayUse;
    }

    public String getFilterTitle() {
        return filterTitle;
    }

    public void setFilterTitle(String filterTitle) {
        this.filterTitle = filterTitle;
    }

    public String getMblSiteUrl() {
        return mblSiteUrl;
    }

    public void setMblSiteUrl(String mblSiteUrl) {
        this.mblSiteUrl = mblSiteUrl;
    }
}
