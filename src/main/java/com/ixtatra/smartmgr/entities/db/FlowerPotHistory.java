/*
 * MongoDB document recording one dated set of tpLow, tpHigh, rhHigh and slHigh values for a
 * device.
 */
package com.ixtatra.smartmgr.entities.db;

import java.util.Date;

import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.Document;

@Document
public class FlowerPotHistory {

	/**
	 * If left null before saving, Spring Data assigns a generated ObjectId string.
	 */
	@Id
	private String id;
	private String deviceId;
	private Date date;

	private Integer tpLow;

	private Integer tpHigh;

	private Integer rhHigh;

	private Integer slHigh;

	/**
	 * Empty constructor for building an instance field by field through the setters.
	 */
	public FlowerPotHistory(){}

	/**
	 * Fills the date and the four readings but leaves id and deviceId null, so deviceId has to be
	 * set separately or the record has no device link.
	 */
	public FlowerPotHistory(Date date, Integer tpLow, Integer tpHigh, Integer rhHigh, Integer slHigh){
		this.date = date;
		this.tpLow = tpLow;
		this.tpHigh = tpHigh;
		this.rhHigh = rhHigh;
		this.slHigh = slHigh;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public Integer getTpLow() {
		return tpLow;
	}

	public void setTpLow(Integer tpLow) {
		this.tpLow = tpLow;
	}

	public Integer getTpHigh() {
		return tpHigh;
	}

	public void setTpHigh(Integer tpHigh) {
		this.tpHigh = tpHigh;
	}

	public Integer getRhHigh() {
		return rhHigh;
	}

	public void setRhHigh(Integer rhHigh) {
		this.rhHigh = rhHigh;
	}

	public Integer getSlHigh() {
		return slHigh;
	}

	public void setSlHigh(Integer slHigh) {
		this.slHigh = slHigh;
	}
}
