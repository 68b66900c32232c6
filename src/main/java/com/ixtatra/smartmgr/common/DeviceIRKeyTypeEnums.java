/*
 * Lists integer key codes for infrared and switch commands, one nested holder per device kind; the
 * same number stands for different keys in different holders.
 */
package com.ixtatra.smartmgr.common;

public class DeviceIRKeyTypeEnums{
	/**
	 * The fields in these holders are static but not final, so they are not compile-time constants
	 * and cannot be used as switch case labels.
	 */
	public static class DeviceTVIRKeyType{
		public static int TV_POWER_OFF=0;
		public static int TV_POWER_ON=1;
		public static int TV_SIGNAL_SOURCE=3;
		public static int TV_MUTE=4;
		public static int TV_VOICE_INC=5;
		public static int TV_VOICE_DEC=6;
		public static int TV_SURE=7;
		public static int TV_CANCEL=8;
		public static int TV_MENU=9;
		public static int TV_TOP=10;
		public static int TV_BOTTOM=11;
		public static int TV_RIGHT=12;
		public static int TV_LEFT=13;
		
		/**
		 * A second TV key set starts at 100, so its codes never overlap the 0 to 13 range above.
		 */
		public static int TVX_POWER_OFF=100;
		public static int TVX_POWER_ON=101;
		public static int TVX_VOICE_INC=102;
		public static int TVX_VOICE_DEC=103;
		public static int TVX_MUTE=104;
		public static int TVX_SURE=105;
		public static int TVX_CANCEL=106;
		public static int TVX_MENU=107;
		/**
		 * Each digit button is 110 plus its digit, so TVX_BTN_7 is 117.
		 */
		public static int TVX_BTN_0=110;
		public static int TVX_BTN_1=111;
		public static int TVX_BTN_2=112;
		public static int TVX_BTN_3=113;
		public static int TVX_BTN_4=114;
		public static int TVX_BTN_5=115;
		public static int TVX_BTN_6=116;
		public static int TVX_BTN_7=117;
		public static int TVX_BTN_8=118;
		public static int TVX_BTN_9=119;
		public static int TVX_BTN_MULTIPLE=120;
		public static int TVX_TOP=121;
		public static int TVX_BOTTOM=122;
		public static int TVX_RIGHT=123;
		public static int TVX_LEFT=124;
	}
	public static class DeviceARCIRKeyType{
		public static int POWER_OFF=0;
		public static int POWER_ON=1;
		public static int MODE_AUTO=2;
		public static int MODE_WIND=3;
		public static int MODE_COOL=4;
		public static int MODE_WARM=5;
		public static int MODE_DEHUMI=6;
		public static int AIR_DIR=7;
		public static int AIR_SPEED=8;
		/**
		 * Each cool setpoint uses the temperature itself as its code, from 18 to 29.
		 */
		public static int COOL_18=18;
		public static int COOL_19=19;
		public static int COOL_20=20;
		public static int COOL_21=21;
		public static int COOL_22=22;
		public static int COOL_23=23;
		public static int COOL_24=24;
		public static int COOL_25=25;
		public static int COOL_26=26;
		public static int COOL_27=27;
		public static int COOL_28=28;
		public static int COOL_29=29;
		
		/**
		 * Each warm setpoint is the temperature plus 20, so WARM_25 is 45; only some temperatures
		 * from 18 to 30 have a code.
		 */
		public static int WARM_18 = 38;
		public static int WARM_20 = 40;
		public static int WARM_22 = 42;
		public static int WARM_24 = 44;
		public static int WARM_25 = 45;
		public static int WARM_26 = 46;
		public static int WARM_27 = 47;
		public static int WARM_28 = 48;
		public static int WARM_29 = 49;
		public static int WARM_30 = 50;
		
	}
	public static class DeviceLMPIRKeyType{
		public static int POWER_OFF=0;
		public static int POWER_ON=1;
		/**
		 * Each level code is the level plus 2, so LEVEL_1 is 3 and LEVEL_8 is 10.
		 */
		public static int LEVEL_1=3;
		public static int LEVEL_2=4;
		public static int LEVEL_3=5;
		public static int LEVEL_4=6;
		public static int LEVEL_5=7;
		public static int LEVEL_6=8;
		public static int LEVEL_7=9;
		public static int LEVEL_8=10;
	}
	
	public static class DeviceSOKIRKeyType{
		public static int POWER_OFF=0;
		public static int POWER_ON=1;
		/**
		 * The off code for way n is 8 plus 2n and its on code is one higher, so way 2 is 12 and
		 * 13.
		 */
		public static int WAY1_OFF=10;
		public static int WAY1_ON=11;
		public static int WAY2_OFF=12;
		public static int WAY2_ON=13;
		public static int WAY3_OFF=14;
		public static int WAY3_ON=15;
	}
	
	/**
	 * Uses the same codes as DeviceSOKIRKeyType, value for value.
	 */
	public static class DeviceSWIKeyType{
		public static int POWER_OFF=0;
		public static int POWER_ON=1;
		public static int WAY1_OFF=10;
		public static int WAY1_ON=11;
		public static int WAY2_OFF=12;
		public static int WAY2_ON=13;
		public static int WAY3_OFF=14;
		public static int WAY3_ON=15;
	}

	public static class DeviceARPKeyType{
		public static int POWER_OFF=0;
		public static int POWER_ON=1;
		/**
		 * GERA levels are the level plus 2 and operating modes are the mode plus 9, so OPER_MODE_3
		 * is 12.
		 */
		public static int GERA_LEVEL_1=3;
		public static int GERA_LEVEL_2=4;
		public static int GERA_LEVEL_3=5;
		public static int OPER_MODE_1=10;
		public static int OPER_MODE_2=11;
		public static int OPER_MODE_3=12;
	}
}
