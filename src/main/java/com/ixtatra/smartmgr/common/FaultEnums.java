/*
 * Holds fault and device record constants: message format strings, sender codes, map key strings,
 * record statuses, a list of fault codes, and enums whose constant names serve as record types and
 * enterprise device info keys.
 */
package com.ixtatra.smartmgr.common;

public class FaultEnums {
	/**
	 * Takes exactly two %s arguments in String.format; with too few it throws
	 * MissingFormatArgumentException, and extra arguments are ignored.
	 */
	public static final String s_format="可能原因:%s,解决方案:%s。";
	public static final String faultCode = "错误代码:%s";
	public static final class MessageSenderCode{
		public static final int CUSTOMERS = 10;
		public static final int MANUFACTURERS = 11;
		/**
		 * ALL is 19, a value of its own rather than a bitwise union of 10 and 11.
		 */
		public static final int ALL = 19;
	}
	public static final class DeviceRecordChangeFilterKey {
		public static final String rod = "rod";
		public static final String usetime = "usetime";
		public static final String changeRO = "changeRO";
		public static final String changeNA = "changeNA";
		public static final String changeRESIN = "changeRESIN";
		public static final String changePPC = "changePPC";
		public static final String changeUF = "changeUF";
		public static final String changeT33 = "changeT33";
		public static final String changeCF = "changeCF";
		public static final String changeKDF = "changeKDF";
		public static final String changeCC = "changeCC";
		public static final String changeC = "changeC";
		public static final String showname = "showname";
		public static final String resetType = "resetType";
		public static final String isselect = "isselect";
	}
	
	public static final class DeviceRecordStatus {
		public static final int noDecode = 0;
		public static final int otherDecode = 1;
		/**
		 * Values 2 to 4 are unused, and alreadyReportMend is 5.
		 */
		public static final int alreadyReportMend = 5;
	}
	
	public static final class DeviceRecordMessageIdKey {
		public static final String key_RecordId = "recordid";
		public static final String key_COMPANY = "company";
		public static final String key_WX = "wx";
	}
	
	public static final class FaultCodeConst{
		public static final String ROBROKEN = "2002";
		/**
		 * final fixes only the array reference, not its elements; the array currently holds one
		 * code, ROBROKEN.
		 */
		public static final String[] SERVICEFAULT = {ROBROKEN};
		public static final String last = "last";
	}
	/**
	 * ordinal() follows declaration order, from FAULT at 0 to LEASE at 4, and name() gives the
	 * exact uppercase spelling, so reordering or renaming changes whichever form is stored.
	 */
	public static enum DeviceRecordType {
		FAULT,
		OFFLINE,
		CHANGE,
		APPRAISE,
		LEASE,
	}
	
	/**
	 * name() returns these names exactly as spelled, liefTime included, so valueOf succeeds only
	 * on an exact match and throws IllegalArgumentException otherwise.
	 */
	public enum EnterpriseDeviceExtInfoKey {
		liefTime,
		wasteTotal,
		incomeTotal,
		wasteSpeed,
		wasteSpeedRate,
		desaRateRate,
		ppcLifeLine,
		cLifeLine,
		ccLifeLine,
		roLifeLine,
		roLifeLineStart,
		roLifeLineEnd,
		t33LifeLine,
		kdfLifeLine,
		naLifeLine,
		resinLifeLine,
		ufLifeLine,
		cfLifeLine,
		ppcLifeTime,
		cLifeTime,
		ccLifeTime,
		roLifeTime,
		t33LifeTime,
		ufLifeTime,
		cfLifeTime,
		kdfLifeTime,
		naLifeTime,
		resinLifeTime,
		sendFrequency, total
	}

	public static final class DeviceHistoryDataStatus {
		public static final int COMPLETE = 0;
		public static final int NOCOMPLETE = 1;
	}
	
	public static final class DeviceExtConsts {
		public static final int jizhunDataNum = 100;
		public static final float systemGoodOrderDay = 15.0f;
		public static final int totalFlowNum = 100;
		public static final int jizhunDayNum = 10;
		public static final float wasteSpeedRateConst = 0.4f;
		public static final float desaRateRateConst = 0.4f;
		public static final float sendSecondDay = 5.0f;
		public static final int intervalOfflineDay = 3;
		public static final float sendFrequencyConstLease = 5.0f;
		/**
		 * 60*60 is folded to the int 3600, unlike the float constants around it.
		 */
		public static final int sendFrequencyAlarm = 60*60;
		public static final float sendFrequencyConst = 7.0f;
		public static final float oneMessageDelay = 30.0f;
	}
}
