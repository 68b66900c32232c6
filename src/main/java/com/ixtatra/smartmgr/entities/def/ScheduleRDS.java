/*
 * Serializable holder of a host string, an active time and a map from string keys to dates. The
 * fixed serialVersionUID keeps stored or transferred forms readable as long as the fields stay
 * compatible.
 */
package com.ixtatra.smartmgr.entities.def;

import java.io.Serializable;
import java.util.Date;
import java.util.Map;

public class ScheduleRDS implements Serializable{

	private static final long serialVersionUID = 5665330924037150330L;

	private String host;

	private Date activeTime;

	/**
	 * The map is stored by reference and may be null.
	 */
	private Map<String, Date> svrs;

	public String getHost() {
		return host;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public Date getActiveTime() {
		return activeTime;
	}

	public void setActiveTime(Date activeTime) {
		this.activeTime = activeTime;
	}

	public Map<String, Date> getSvrs() {
		return svrs;
	}

	public void setSvrs(Map<String, Date> svrs) {
		this.svrs = svrs;
	}

}
