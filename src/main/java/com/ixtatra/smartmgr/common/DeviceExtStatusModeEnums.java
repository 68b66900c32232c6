/*
 * Holds integer mode codes for the extended status of several device kinds, with one nested class
 * for each kind.
 */
package com.ixtatra.smartmgr.common;

public class DeviceExtStatusModeEnums {
	public static class ExtStatusCTPMode{
		public static final int INITIAL = 0;
		public static final int WARM = 1;
		public static final int WARM50_COLD50 = 2;
		public static final int WARM25_COLD75 = 3;
		public static final int COLD = 4;
	}
	/**
	 * Starts at 1 and has no zero code, unlike the CTP and LMP holders, where 0 is INITIAL.
	 */
	public static class ExtStatusARPMode{
		public static final int AUTO = 1;
		public static final int MANUAL = 2;
		public static final int SLEEP = 3;
	}
	/**
	 * AUTO is 1 here and also in the ARP holder, so a value only has meaning together with its
	 * device kind.
	 */
	public static class ExtStatusARCMode{
		public static final int AUTO = 1;
		public static final int WARM = 2;
		public static final int COOL = 3;
		public static final int CHANGE_AIR = 4;
		public static final int DEHUMIDITY = 5;
	}
	/**
	 * Active modes run from 11 to 15 and POWER_OFF is 0, so values 1 to 10 are unused here.
	 */
	public static class ExtStatusDSCMode{
		public static final int POWER_OFF = 0;
		public static final int TABLEWAVE = 11;
		public static final int VEGETABLE = 12;
		public static final int MEAT_EGG_FISH = 13;
		public static final int WATER = 14;
		public static final int AIR = 15;
	}
	public static class ExtStatusLMPMode{
		public static final int INITIAL = 0;
		public static final int SLEEP = 1;
		public static final int WARM = 2;
		public static final int READING = 3;
		public static final int MEETING = 4;
	}
}
