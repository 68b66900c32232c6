/*
 * Mutable record of repeated occurrences: first, previous and last times, total and fault counts,
 * and an optional map of extra data. Both counting constructors seed totalTimes with the same
 * value as faultTimes, so the two counts start equal and only setters can make them differ.
 */
package com.ixtatra.smartmgr.entities.def;

import java.util.Date;
import java.util.Map;

public class BreakPointItem {
	private Date firstTime;
	private Date prevTime;
	private Date lastTime;
	private Integer totalTimes;
	private Integer faultTimes;
	private Map<String, Object> datas;
	public Date getFirstTime() {
		return firstTime;
	}
	public void setFirstTime(Date firstTime) {
		this.firstTime = firstTime;
	}
	public Date getLastTime() {
		return lastTime;
	}
	public void setLastTime(Date lastTime) {
		this.lastTime = lastTime;
	}
	public Date getPrevTime() {
		return prevTime;
	}
	public void setPrevTime(Date prevTime) {
		this.prevTime = prevTime;
	}
	public Integer getTotalTimes() {
		return totalTimes;
	}
	public void setTotalTimes(Integer totalTimes) {
		this.totalTimes = totalTimes;
	}
	public Integer getFaultTimes() {
		return faultTimes;
	}
	public void setFaultTimes(Integer faultTimes) {
		this.faultTimes = faultTimes;
	}
	public Map<String, Object> getDatas() {
		return datas;
	}
	public void setDatas(Map<String, Object> datas) {
		this.datas = datas;
	}
	
	/**
	 * Keeps the caller's map by reference, not a copy, so later changes to that map show through
	 * getDatas.
	 */
	public BreakPointItem(Date firstTime, Integer faultTimes, Map<String, Object> datas) {
		super();
		this.firstTime = firstTime;
		this.faultTimes = faultTimes;
		this.totalTimes = faultTimes;
		this.datas = datas;
	}
	/**
	 * Leaves datas, prevTime and lastTime null, so callers must null-check datas before reading
	 * it.
	 */
	public BreakPointItem(Date firstTime, Integer faultTimes) {
		super();
		this.firstTime = firstTime;
		this.faultTimes = faultTimes;
		this.totalTimes = faultTimes;
	}
	/**
	 * The counts stay null here, not 0, because they are Integer objects.
	 */
	public BreakPointItem() {
		super();
	}
	
}
