/*
 * Two enums: client platform names and upgrade target keys.
 */
package com.ixtatra.smartmgr.common;

public class VersionUpgradeEnums {


	public enum VersionUpgradeType {
		ANDROID, IOS
	}
	
	public enum VersionUpgradeKey { 
		INSTALLER, CUSTOMER,TEST
	}

}
