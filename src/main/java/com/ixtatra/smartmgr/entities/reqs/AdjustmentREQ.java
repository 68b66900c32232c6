/*
 * Request body naming a phone number, a product id and an adjustment type code.
 */
package com.ixtatra.smartmgr.entities.reqs;

public class AdjustmentREQ {
	
	private String pn; //手机号
	private String prdId;//产品id
	/**
	 * A boxed Integer, so an omitted type arrives as null and matches neither 0 nor 1.
	 */
	private Integer type;//0:充值 1:预消费
	
	public String getPn() {
		return pn;
	}
	public void setPn(String pn) {
		this.pn = pn;
	}
	public String getPrdId() {
		return prdId;
	}
	public void setPrdId(String prdId) {
		this.prdId = prdId;
	}
	public Integer getType() {
		return type;
	}
	public void setType(Integer type) {
		this.type = type;
	}
	
	

}
