/*
 * Request body carrying an enterprise id, a trip fee, a country flag and a list of service range
 * entries given as untyped maps.
 */
package com.ixtatra.smartmgr.entities.reqs;

import java.util.List;
import java.util.Map;

public class EnterpriceServiceRangeREQ {
	
	private String epId;
    /**
     * A primitive double, so an omitted fee reads as 0.0 and cannot be told apart from an explicit
     * zero.
     */
    private double tripFee;
	/**
	 * A boxed Integer, so null stays distinct from any value the client sets.
	 */
	private Integer isCountry;
	private List<Map<String,Object>> epServiceRanges; 
	
	public Integer getIsCountry() {
		return isCountry;
	}
	public void setIsCountry(Integer isCountry) {
		this.isCountry = isCountry;
	}
	public String getEpId() {
		return epId;
	}
	public void setEpId(String epId) {
		this.epId = epId;
	}
	public double getTripFee() {
		return tripFee;
	}
	public void setTripFee(double tripFee) {
		this.tripFee = tripFee;
	}
	public List<Map<String, Object>> getEpServiceRanges() {
		return epServiceRanges;
	}
	public void setEpServiceRanges(List<Map<String, Object>> epServiceRanges) {
		this.epServiceRanges = epServiceRanges;
	}
	
	

}
