/*
 * Request body for a status query, holding a list of device ids, a reference time and a user id.
 */
package com.ixtatra.smartmgr.entities.reqs;

import java.util.Date;
import java.util.List;

public class QueryStatusREQ {
	
	private List<String> dids;
	/**
	 * Null when the client sends no time, so any comparison against it needs a null check first.
	 */
	private Date updateTime;
	
	private String zid;  // 加上用户ID 控制分发的状态

	public List<String> getDids() {
		return dids;
	}

	public void setDids(List<String> dids) {
		this.dids = dids;
	}

	public Date getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}

	public String getZid() {
		return zid;
	}

	public void setZid(String zid) {
		this.zid = zid;
	}

	
	
}
