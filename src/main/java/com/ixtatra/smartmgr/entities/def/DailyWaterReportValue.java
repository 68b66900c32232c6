/*
 * Mutable report value grouping a city, a creation time, a list of per-region items with Integer
 * values, a count, a water total, a range, an average and a date number. It carries no logic:
 * every getter returns the field as set, and unset Integer and Double fields stay null rather than
 * 0, so consumers must null-check before unboxing.
 */
package com.ixtatra.smartmgr.entities.def;

import java.util.Date;
import java.util.List;

public class DailyWaterReportValue {

	private String city;
	private Date createTime;
	/**
	 * The setter and getter share one list reference; no copy is taken.
	 */
	private List<KVItem<String, Integer>> regions;
	private Integer totalCount;
	private Double totalWater;
	private Integer range;
    private Double avg;
    /**
     * An Integer held apart from the Date createTime; the class gives it no format.
     */
    private Integer date;
	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}

	public Double getAvg() {
		return avg;
	}
	public void setAvg(Double avg) {
		this.avg = avg;
	}
	public List<KVItem<String, Integer>> getRegions() {
		return regions;
	}
	public void setRegions(List<KVItem<String, Integer>> regions) {
		this.regions = regions;
	}
	public Date getCreateTime() {
		return createTime;
	}
	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}
	public Integer getTotalCount() {
		return totalCount;
	}
	public void setTotalCount(Integer totalCount) {
		this.totalCount = totalCount;
	}
	public Double getTotalWater() {
		return totalWater;
	}
	public void setTotalWater(Double totalWater) {
		this.totalWater = totalWater;
	}
	public Integer getRange() {
		return range;
	}
	public void setRange(Integer range) {
		this.range = range;
	}
	public Integer getDate() {
		return date;
	}
	public void setDate(Integer date) {
		this.date = date;
	}

	
}
