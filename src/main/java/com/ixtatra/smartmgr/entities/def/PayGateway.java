/*
 * Groups three Certification settings, one per payment channel: wechat, alipay and unionpay. Each
 * is independent and null until set, and the class checks nothing.
 */
package com.ixtatra.smartmgr.entities.def;

public class PayGateway {
	// 微信网关
	private Certification wechat;

	/**
	 * Set and read on its own, with no link to the other two channels.
	 */
	private Certification alipay;

	private Certification unionpay;

	public Certification getWechat() {
		return wechat;
	}

	public void setWechat(Certification wechat) {
		this.wechat = wechat;
	}

	public Certification getAlipay() {
		return alipay;
	}

	public void setAlipay(Certification alipay) {
		this.alipay = alipay;
	}

	public Certification getUnionpay() {
		return unionpay;
	}

	public void setUnionpay(Certification unionpay) {
		this.unionpay = unionpay;
	}
}
