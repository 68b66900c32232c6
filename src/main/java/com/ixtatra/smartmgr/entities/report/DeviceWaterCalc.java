/*
 * MongoDB document holding a device's cumulative water totals, split across ten per-stage fields
 * and keyed by device id. Three constructors seed it: from product water plus a waste ratio, from
 * one shared total, or from separate inflow and product totals. In the first and third, seven
 * stages (ppc, c, cc, kdf, resin, uf, cf) take the inflow figure while na, ro and t33 take only
 * the product figure. The shared-total constructor gives all ten the same value, and every seeding
 * constructor stamps updateTime with the current time.
 */
package com.ixtatra.smartmgr.entities.report;

import java.util.Date;

import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.Document;

@Document
public class DeviceWaterCalc {
	/**
	 * The device id is the document key, so each device has one document, and saving with an
	 * existing id replaces it.
	 */
	@Id
	private String id;
	private Double totalWaterDevice;
	/**
	 * The constructors that take a device id set totalWater and totalWaterDevice to the same
	 * starting value; the two diverge only through the setters.
	 */
	private Double totalWater;
	private Double ppcTotal;      //前置
	private Double cTotal;        //碳棒
	private Double ccTotal;       //PP棉 
	private Double kdfTotal;      // kdf85
	private Double roTotal ;
	private Double resinTotal;    //离子交换树脂
	private Double naTotal;
	private Double t33Total;
	private Double ufTotal;
	private Double cfTotal;
	private Double incomeTotal;   // 设备累计进水量
	/**
	 * Only the income constructor sets incomeTotal and incomeTotalDevice; the other constructors
	 * leave both null.
	 */
	private Double incomeTotalDevice;  // 设备累计进水量
	private Date updateTime;
	
	/**
	 * Leaves every field null; Spring Data can use it to build instances when reading documents.
	 */
	public DeviceWaterCalc() {
		
	}

	/**
	 * Derives inflow from product water and a waste ratio. For example, totalWaterDevice 100 and
	 * wasteRate 0.5 give a wasteTotal of 200, an inflow of 300 for the seven inflow stages, and
	 * 100 for na, ro and t33. A null totalWaterDevice throws NullPointerException on unboxing. A
	 * primitive double passed as the second argument selects the income constructor instead,
	 * because double does not narrow to float.
	 */
	public DeviceWaterCalc(String deviceId, float wasteRate, Double totalWaterDevice) {
	    this.id = deviceId;
	    this.totalWaterDevice = totalWaterDevice;
	    this.totalWater = totalWaterDevice;
	    double wasteTotal = 0.0;
	    // A zero ratio skips the division, so no waste is added and all ten stages receive the
	    // product figure.
	    if (wasteRate != 0) {
	        wasteTotal = totalWaterDevice / wasteRate;
	    }
	    double increment_all = wasteTotal + totalWaterDevice ;
        this.setPpcTotal(increment_all);
        this.setcTotal(increment_all);
        this.setCcTotal(increment_all);
        this.setKdfTotal(increment_all);
        this.setResinTotal(increment_all);
        this.setUfTotal(increment_all);
        this.setCfTotal(increment_all);

        this.setNaTotal(totalWaterDevice);
        this.setRoTotal(totalWaterDevice);
        this.setT33Total(totalWaterDevice);
        this.setUpdateTime(new Date());
    }
	
	/**
	 * Sets only the ten stage totals and updateTime; id, totalWater, totalWaterDevice and both
	 * income fields stay null. A null argument is stored as is, since nothing is unboxed.
	 */
	public DeviceWaterCalc(Double totalWater) {
        this.setPpcTotal(totalWater);
        this.setcTotal(totalWater);
        this.setCcTotal(totalWater);
        this.setKdfTotal(totalWater);
        this.setResinTotal(totalWater);
        this.setNaTotal(totalWater);
        this.setRoTotal(totalWater);
        this.setUfTotal(totalWater);
        this.setCfTotal(totalWater);
        this.setT33Total(totalWater);
        this.setUpdateTime(new Date());
    }
	
	/**
	 * Takes measured inflow and product totals directly, with no ratio. For example, incomeTotal
	 * 300 and totalPrf 100 set the seven inflow stages to 300 and na, ro and t33 to 100. Null
	 * arguments are stored as null without error.
	 */
	public DeviceWaterCalc(String deviceId,  Double incomeTotal,Double totalPrf) {
	    this.id = deviceId;
        this.totalWaterDevice = totalPrf;
        this.totalWater = totalPrf;
        this.incomeTotal = incomeTotal;
        this.incomeTotalDevice = incomeTotal;
        this.setPpcTotal(incomeTotal);
        this.setcTotal(incomeTotal);
        this.setCcTotal(incomeTotal);
        this.setKdfTotal(incomeTotal);
        this.setResinTotal(incomeTotal);
        this.setUfTotal(incomeTotal);
        this.setCfTotal(incomeTotal);

        this.setNaTotal(totalPrf);
        this.setRoTotal(totalPrf);
        this.setT33Total(totalPrf);
        this.setUpdateTime(new Date());
    }
	
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public Double getTotalWaterDevice() {
		return totalWaterDevice;
	}

	public void setTotalWaterDevice(Double totalWaterDevice) {
		this.totalWaterDevice = totalWaterDevice;
	}

	public Double getPpcTotal() {
		return ppcTotal;
	}

	public void setPpcTotal(Double ppcTotal) {
		this.ppcTotal = ppcTotal;
	}

	public Double getcTotal() {
		return cTotal;
	}

	public void setcTotal(Double cTotal) {
		this.cTotal = cTotal;
	}

	public Double getCcTotal() {
		return ccTotal;
	}

	public void setCcTotal(Double ccTotal) {
		this.ccTotal = ccTotal;
	}

	public Double getRoTotal() {
		return roTotal;
	}

	public void setRoTotal(Double roTotal) {
		this.roTotal = roTotal;
	}

	public Double getT33Total() {
		return t33Total;
	}

	public void setT33Total(Double t33Total) {
		this.t33Total = t33Total;
	}

	public Double getTotalWater() {
		return totalWater;
	}

	public void setTotalWater(Double totalWater) {
		this.totalWater = totalWater;
	}

	public Double getUfTotal() {
		return ufTotal;
	}

	public void setUfTotal(Double ufTotal) {
		this.ufTotal = ufTotal;
	}

	public Double getCfTotal() {
		return cfTotal;
	}

	public void setCfTotal(Double cfTotal) {
		this.cfTotal = cfTotal;
	}

	public Double getNaTotal() {
		return naTotal;
	}

	public void setNaTotal(Double naTotal) {
		this.naTotal = naTotal;
	}

	public Double getKdfTotal() {
		return kdfTotal;
	}

	public void setKdfTotal(Double kdfTotal) {
		this.kdfTotal = kdfTotal;
	}

	public Double getResinTotal() {
		return resinTotal;
	}

	public void setResinTotal(Double resinTotal) {
		this.resinTotal = resinTotal;
	}

	public Date getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}

	public Double getIncomeTotal() {
		return incomeTotal;
	}

	public void setIncomeTotal(Double incomeTotal) {
		this.incomeTotal = incomeTotal;
	}

	public Double getIncomeTotalDevice() {
		return incomeTotalDevice;
	}

	public void setIncomeTotalDevice(Double incomeTotalDevice) {
		this.incomeTotalDevice = incomeTotalDevice;
	}
	

}
