/*
 * MongoDB document with a filter name, total water flow, a dayGallon string, a lifetime and a
 * cats_first string.
 */
package com.ixtatra.smartmgr.entities.db;

import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.Document;

@Document
public class FilterGeneralTem {
    private String cats_first;
    @Id
    private String id;
    private String filterName;
    private Double totalWaterFlow;
    /**
     * Held as a String while totalWaterFlow is a Double, so it has to be parsed before any
     * arithmetic with it.
     */
    private String dayGallon;
    private Integer lifeTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFilterName() {
        return filterName;
    }

    public void setFilterName(String filterName) {
        this.filterName = filterName;
    }

    public Double getTotalWaterFlow() {
        return totalWaterFlow;
    }

    public void setTotalWaterFlow(Double totalWaterFlow) {
        this.totalWaterFlow = totalWaterFlow;
    }

    public String getDayGallon() {
        return dayGallon;
    }

    public void setDayGallon(String dayGallon) {
        this.dayGallon = dayGallon;
    }

    public Integer getLifeTime() {
        return lifeTime;
    }

    public void setLifeTime(Integer lifeTime) {
        this.lifeTime = lifeTime;
    }

    /**
     * The bean property keeps the underscore, so JSON and document mapping use the name
     * cats_first.
     */
    public String getCats_first() {
        return cats_first;
    }

    public void setCats_first(String cats_first) {
        this.cats_first = cats_first;
    }
}
