/*
 * Request body carrying a location, a clear flag, a QRFlowItem payload, a name and an sn string,
 * each with a plain getter and setter.
 */
package com.ixtatra.smartmgr.entities.reqs;

import com.ixtatra.smartmgr.entities.def.Point;
import com.ixtatra.smartmgr.entities.def.QRFlowItem;

/**
 * 微信二维码注册
 *
 */
public class WXRegistREQ {
	
	private Point geo;
	/**
	 * A boxed Boolean, so it has three states: true, false, or null when omitted. Unboxing a null
	 * throws NullPointerException.
	 */
	private Boolean clear;
	private QRFlowItem data;
	private String name;
	private String sn;  // 设备ID
	
	public QRFlowItem getData() {
		return data;
	}
	public void setData(QRFlowItem data) {
		this.data = data;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public Point getGeo() {
		return geo;
	}
	public void setGeo(Point geo) {
		this.geo = geo;
	}
	public Boolean getClear() {
		return clear;
	}
	public void setClear(Boolean clear) {
		this.clear = clear;
	}
	public String getSn() {
		return sn;
	}
	public void setSn(String sn) {
		this.sn = sn;
	}

}
