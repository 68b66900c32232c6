/*
 * Enterprise request body that adds five string fields to the inherited Enterprise properties.
 * Each field has its own getter and setter, with no validation and no link between them.
 */
package com.ixtatra.smartmgr.entities.reqs;

import com.ixtatra.smartmgr.entities.db.Enterprise;

public class EnterpriseREQ extends Enterprise {
	
	/**
	 * The wx-prefixed strings are all null until set.
	 */
	private String wxWeek;
	private String wxLease;
	private String wxFault;
	private String wxAppraise;
	private String wxChange;
	
	
	public String getWxChange() {
        return wxChange;
    }

    public void setWxChange(String wxChange) {
        this.wxChange = wxChange;
    }

    public String getWxAppraise() {
		return wxAppraise;
	}

	public void setWxAppraise(String wxAppraise) {
		this.wxAppraise = wxAppraise;
	}

	public String getWxFault() {
		return wxFault;
	}

	public void setWxFault(String wxFault) {
		this.wxFault = wxFault;
	}

	public String getWxLease() {
		return wxLease;
	}

	public void setWxLease(String wxLease) {
		this.wxLease = wxLease;
	}

	public String getWxWeek() {
		return wxWeek;
	}

	public void setWxWeek(String wxWeek) {
		this.wxWeek = wxWeek;
	}

	

}
