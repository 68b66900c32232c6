/*
 * Account request body that adds an ogiPwd string field to every property inherited from Account.
 */
package com.ixtatra.smartmgr.entities.reqs;

import com.ixtatra.smartmgr.entities.db.Account;

public class AccountREQ extends Account {

	private static final long serialVersionUID = -9029568588355355295L;
	
	private String ogiPwd;

	public String getOgiPwd() {
		return ogiPwd;
	}

	public void setOgiPwd(String ogiPwd) {
		this.ogiPwd = ogiPwd;
	}
	

}
