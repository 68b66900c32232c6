/*
 * Request body for a general filter template: an extension key, a total water flow value and a
 * lifetime value.
 */
package com.ixtatra.smartmgr.entities.reqs;

public class FilterGeneralTemREQ {

	//滤芯通用模板
	
	private String extKey;
	/**
	 * Float and Integer are boxed, so missing values stay null instead of zero.
	 */
	private Float totalWaterFlow;
	private Integer lifeTime;
	
	public String getExtKey() {
		return extKey;
	}
	public void setExtKey(String extKey) {
		this.extKey = extKey;
	}
	public Float getTotalWaterFlow() {
		return totalWaterFlow;
	}
	public void setTotalWaterFlow(Float totalWaterFlow) {
		this.totalWaterFlow = totalWaterFlow;
	}
	public Integer getLifeTime() {
		return lifeTime;
	}
	public void setLifeTime(Integer lifeTime) {
		this.lifeTime = lifeTime;
	}


}
