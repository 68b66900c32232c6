/*
 * Groups two Certification settings, one for sms and one for email; each stays null until set.
 */
package com.ixtatra.smartmgr.entities.def;

public class MsgGateway {

	private Certification sms;
	private Certification email;

	public Certification getSms() {
		return sms;
	}

	public void setSms(Certification sms) {
		this.sms = sms;
	}

	public Certification getEmail() {
		return email;
	}

	public void setEmail(Certification email) {
		this.email = email;
	}

}
