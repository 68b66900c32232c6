/*
 * Request body describing a device model: brand, model string, two category ids, waste ratio,
 * daily output, visibility, filter count, pictures and filter templates. Every field is boxed or a
 * reference, so any field the client omits stays null. Filter templates arrive as loosely typed
 * maps with no declared keys.
 */
package com.ixtatra.smartmgr.entities.reqs;

import java.util.List;
import java.util.Map;

public class DeviceTypeREQ {
	
	private String id;
	private String brand;			//品牌
	private String ver;   			//型号
	private String cats_first;		//一级类目id(对应一级类目表数据里机子图标)
	private String cats_second;		//二级类目id(对应一级类目表数据里耗材spec)
	/**
	 * A boxed Float; passing a null here where a primitive float is expected, such as
	 * DeviceWaterCalc's wasteRate parameter, throws NullPointerException on unboxing.
	 */
	private Float wasteRate; 		//废水比
	/**
	 * Held as a String, not a number, so it must be parsed before any arithmetic.
	 */
	private String dayGallon; 		//日产量
	private Boolean frontVisible; 	//是否可见
	/**
	 * Nothing ties this count to the size of filterTemps; the two are set independently.
	 */
	private Integer filters;		//滤芯个数
	private List<String> pics;		//机子图片
	private List<Map<String, Object>> filterTemps;//滤芯模板
	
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
	public Integer getFilters() {
		return filters;
	}
	public void setFilters(Integer filters) {
		this.filters = filters;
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
	public String getDayGallon() {
		return dayGallon;
	}
	public void setDayGallon(String dayGallon) {
		this.dayGallon = dayGallon;
	}
	public Float getWasteRate() {
		return wasteRate;
	}
	public void setWasteRate(Float wasteRate) {
		this.wasteRate = wasteRate;
	}
	public List<Map<String, Object>> getFilterTemps() {
		return filterTemps;
	}
	public void setFilterTemps(List<Map<String, Object>> filterTemps) {
		this.filterTemps = filterTemps;
	}
	public List<String> getPics() {
		return pics;
	}
	public void setPics(List<String> pics) {
		this.pics = pics;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public Boolean isFrontVisible() {
		return frontVisible;
	}
	public void setFrontVisible(Boolean frontVisible) {
		this.frontVisible = frontVisible;
	}
	

}
