/*
 * MongoDB document describing a water purifier model. It holds a name, brand, model, two category
 * levels, the number of filter stages, a picture list and a free-form map of filter details. Field
 * names map to stored keys unchanged, so the underscored cats_first and cats_second appear as
 * written.
 */
package com.ixtatra.smartmgr.entities.db;

import java.util.List;
import java.util.Map;

import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.Document;

@Document
public class WaterPurifierKnowledge {

    /**
     * Mapped by Spring Data to the document's _id.
     */
    @Id
    private String id;
    private String name;
    /**
     * 品牌
     */
    private String brand;
    /**
     * 型号
     */
    private String ver;
    /**
     * 一级分类
     */
    private String cats_first;
    /**
     * 二级分类
     */
    private String cats_second;
    /**
     * 滤芯级数
     */
    private Integer filters;
    /**
     * 图片
     */
    private List<String> pics;
    /**
     * 滤芯信息
     */
    private Map<String, Object> extStatus;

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

    public String getCats_first() {
        return cats_first;
    }

    public void setCats_first(String cats_first) {
        this.cats_first = cats_first;
    }

    public String getCats_second() {
        return cats_second;
    }

    public void setCats_second(String cats_second) {
        this.cats_second = cats_second;
    }

    /**
     * filters is boxed, so it is null when the stage count was never set.
     */
    public Integer getFilters() {
        return filters;
    }

    public void setFilters(Integer filters) {
        this.filters = filters;
    }

    /**
     * The list itself is returned and stored, not a copy, so callers share it with this object.
     */
    public List<String> getPics() {
        return pics;
    }

    public void setPics(List<String> pics) {
        this.pics = pics;
    }

    /**
     * Values are typed Object, so readers must check each entry's type before casting.
     */
    public Map<String, Object> getExtStatus() {
        return extStatus;
    }

    public void setExtStatus(Map<String, Object> extStatus) {
        this.extStatus = extStatus;
    }
}
