/*
 * Mutable MongoDB document, mapped by Spring Data through @Document and marked deprecated, holding
 * one record of float readings tied to a did string and a creation time. Getters and setters only
 * copy fields, with no validation or defaults, so the floats start at 0 and id, did and createTime
 * start null.
 */
package com.ixtatra.smartmgr.entities.db;

import java.util.Date;

import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.Document;

@Document
@Deprecated
public class WaterInfo {
	@Id
	private String id;
	private String did;
	private float tapTds;
	private float drinkTds;
	private float waterQuantity;
	private float totalPrf;
	private Date createTime;
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getDid() {
		return did;
	}
	public void setDid(String did) {
		this.did = did;
	}
	public float getTapTds() {
		return tapTds;
	}
	public void setTapTds(float tapTds) {
		this.tapTds = tapTds;
	}
	public float getDrinkTds() {
		return drinkTds;
	}
	public void setDrinkTds(float drinkTds) {
		this.drinkTds = drinkTds;
	}
	public float getWaterQuantity() {
		return waterQuantity;
	}
	public void setWaterQuantity(float waterQuantity) {
		this.waterQuantity = waterQuantity;
	}
	public float getTotalPrf() {
		return totalPrf;
	}
	public void setTotalPrf(float totalPrf) {
		this.totalPrf = totalPrf;
	}
	public Date getCreateTime() {
		return createTime;
	}
	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

}
