/*
 * Holds the two integer codes, 0 and 1, for a defend extended status.
 */
package com.ixtatra.smartmgr.common;

public class DeviceExtStatusDefendEnums {
	public static final class ExtStatusDefend {
		public static final int POWER_OFF = 0;
		public static final int POWER_ON = 1;
	}
}
