/*
 * Holds batch test status codes, Wi-Fi setup kind labels, a four-stage progress code, a repeat
 * count and short map key strings as nested static constants.
 */
package com.ixtatra.smartmgr.common;

public class BatchTestEnums {
	public static final class BatchTestStatus{
		public static final int DELETE = -1;	
		public static final int NO_COMPLETE = 0;	
		public static final int COMPLTET = 1;	
	}
	
	public static final class WifiKind{
		public static final String EI = "ExpressIf";	
		public static final String EL = "EasyLink";	
	}
	
	public static final class GenericStatus{
		public static final int generate = 0;	
		public static final int process = 1;	
		public static final int succ = 2;	
		public static final int fail = 3;	
	}
	
	public static final class Const{
		public static final int testTimes = 3;	
	}
	/**
	 * The keys are abbreviated strings, so data written under them can only be read back with
	 * these same values.
	 */
	public static final class StepResultDataKey {
		public static final String LASTTIME = "lt";
		public static final String UPDATETIME = "up";
		public static final String ROD = "rod";
		public static final String SECURITY = "sec";
	}

}
