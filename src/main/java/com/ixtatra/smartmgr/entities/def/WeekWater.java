/*
 * Mutable row keyed by a date string, with two Double readings, a total and an average. The values
 * are boxed, so a missing one stays null instead of 0.
 */
package com.ixtatra.smartmgr.entities.def;

public class WeekWater {

	/**
	 * date is kept as a plain String, and the class neither parses nor checks it.
	 */
	private String date;
	
	private Double tapTDS;

	private Double drinkTDS;

	private Double totalWater;

    private Double avg;
    
    public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public Double getTapTDS() {
		return tapTDS;
	}

	public void setTapTDS(Double tapTDS) {
		this.tapTDS = tapTDS;
	}

	public Double getDrinkTDS() {
		return drinkTDS;
	}
	
	public void setDrinkTDS(Double drinkTDS) {
		this.drinkTDS = drinkTDS;
	}

	public Double getTotalWater() {
		return totalWater;
	}

	public void setTotalWater(Double totalWater) {
		this.totalWater = totalWater;
	}

	public Double getAvg() {
		return avg;
	}

	public void setAvg(Double avg) {
		this.avg = avg;
	}

}
