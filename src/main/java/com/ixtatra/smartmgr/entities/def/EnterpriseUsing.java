/*
 * Holds a single EnterpriseLink under the wechat property, null until set.
 */
package com.ixtatra.smartmgr.entities.def;

public class EnterpriseUsing {

	private EnterpriseLink wechat;

	public EnterpriseLink getWechat() {
		return wechat;
	}

	public void setWechat(EnterpriseLink wechat) {
		this.wechat = wechat;
	}
}
