/*
 * Mutable record of one status change: a creation time, a type code, and cur/to pairs for status,
 * run time and power time. All fields are Integer or Date and start null. The class does no
 * validation, so nothing requires the to-values to differ from the cur-values or follows any order
 * between them.
 */
package com.ixtatra.smartmgr.entities.def;

import java.util.Date;

public class HistoryData {
	private Date createTime;
	/**
	 * The class defines no allowed values for type or for either status field.
	 */
	private Integer type;
	private Integer curStatus;
	private Integer toStatus;
	private Integer curRunTime;// 前次运行时间
	private Integer toRunTime;// 后次运行时间
	private Integer curPowerTime;// 前次死机时间
	private Integer toPowerTime;// 后次死机时间

	public Integer getCurStatus() {
		return curStatus;
	}

	public void setCurStatus(Integer curStatus) {
		this.curStatus = curStatus;
	}

	public Integer getToStatus() {
		return toStatus;
	}

	public void setToStatus(Integer toStatus) {
		this.toStatus = toStatus;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public Integer getCurRunTime() {
		return curRunTime;
	}

	public void setCurRunTime(Integer curRunTime) {
		this.curRunTime = curRunTime;
	}

	public Integer getToRunTime() {
		return toRunTime;
	}

	public void setToRunTime(Integer toRunTime) {
		this.toRunTime = toRunTime;
	}

	public Integer getCurPowerTime() {
		return curPowerTime;
	}

	public void setCurPowerTime(Integer curPowerTime) {
		this.curPowerTime = curPowerTime;
	}

	public Integer getToPowerTime() {
		return toPowerTime;
	}

	public void setToPowerTime(Integer toPowerTime) {
		this.toPowerTime = toPowerTime;
	}
}
