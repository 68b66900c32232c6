/*
 * Groups integer codes for account kinds, device account billing kinds and certificate presence,
 * and an enum of extended status key names, each in its own nested holder of static constants.
 */
package com.ixtatra.smartmgr.common;

public class AccountTypeEnums {
	public static final class AccountType {	
		public static final int NORMALUSER = 0;
		public static final int INSTALLER = 1;
		public static final int ENTERPRISE = 2;
		public static final int EP_DEFAULT_ACOUNT = 9;
	}
	
	public static final class DeviceAccountType {
		public static final int NORMAL = 0;
		public static final int LEASE_BY_USING = 1;
		public static final int BILLING_BY_USING = 2;
		public static final int LEASE_BY_CASH = 3;
	}
	
	/**
	 * The constants are lowercase, so name() returns exactly these spellings.
	 */
	public enum AccountExtStatusKey {
		efficiency, 
		attitude,
		total
	}
	public static final class IsHaveCer {
		public static final int HAVE = 1;
		public static final int NOHAVE = 0;
	}
}
