/*
 * Serializable snapshot of console device counts (all, online, faulty and fault orders), stamped
 * with the time it was taken. The counts are independent setter-filled values, and nothing checks
 * one against another.
 */
package com.ixtatra.smartmgr.entities.redis;

import java.io.Serializable;
import java.util.Date;

/**
 * 小企业管理控制台统计
 *
 */
public class ConsoleStat implements Serializable {

	/**
	 * Keep this value fixed so instances serialized earlier still deserialize; changing it makes
	 * old serialized data unreadable.
	 */
	private static final long serialVersionUID = 485338376291796551L;
	
	private Date updateTime;
	/**
	 * Primitive ints default to zero, so an unset count reads as 0, never null.
	 */
	private int devsAll;//全部设备
	private int devsOnlines;//在线设备
	private int devsErrors;//故障设备
	private int devsFaultOrds;//故障订单
	
	public Date getUpdateTime() {
		return updateTime;
	}
	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}
	public int getDevsAll() {
		return devsAll;
	}
	public void setDevsAll(int devsAll) {
		this.devsAll = devsAll;
	}
	public int getDevsOnlines() {
		return devsOnlines;
	}
	public void setDevsOnlines(int devsOnlines) {
		this.devsOnlines = devsOnlines;
	}
	public int getDevsErrors() {
		return devsErrors;
	}
	public void setDevsErrors(int devsErrors) {
		this.devsErrors = devsErrors;
	}
	public int getDevsFaultOrds() {
		return devsFaultOrds;
	}
	public void setDevsFaultOrds(int devsFaultOrds) {
		this.devsFaultOrds = devsFaultOrds;
	}
	
	
	
}
