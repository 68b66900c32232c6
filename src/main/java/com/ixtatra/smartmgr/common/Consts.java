/*
 * Collects shared constants: response codes, service ports, packet marker bytes, paging sizes, a
 * public key string, rates, limits and a command package name.
 */
package com.ixtatra.smartmgr.common;

import com.ixtatra.smartmgr.entities.cqrs.cmd.CQRSCmdBase;

public class Consts {
	/**
	 * The non-success codes are written as 32-bit hex and are negative ints: 0xFFFFFF9D is -99,
	 * 0xFFFFFF9C is -100 and 0xFFFFFF9E is -98.
	 */
	public static final int RESP_CODE_SUCCESS = 0x0;

	public static final int RESP_CODE_SECURITY_INVALID = 0xFFFFFF9D;

	public static final int RESP_CODE_SYS_FALIURE = 0xFFFFFF9C;
	public static final int RESP_CODE_PERMISSION_LACK = 0xFFFFFF9E;
	
	public static final int PORT_TCP_SERVICE = 6969;
	public static final int PORT_HTTP_SERVICE = 800;
	public static final int PORT_REST_SERVICE = 6767;
	public static final int PORT_UPGRADE_SERVICE = 7070;
	public static final int PORT_FTP_SERVICE = 210;

	/**
	 * Both marker bytes, 126 and 127, fit the signed byte range, so no cast is needed.
	 */
	public static final byte DATAPACKAGE_HEADER = 0x7E;
	public static final byte DATAPACKAGE_HEARTBEAT = 0x7F;

	public static final int DATA_FRAME_ID_SIZE = 16;
	
	public static final int PAGE_RECORDS_MAX = 50;
	public static final int PAGE_RECORDS_SIZE = 20;
	
	public static final int PAGE_RECORD_START = 0;
	
	public static final String RSA_PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDKF4p695g3LAWFOM1CkAErUMSyv36eQNw758vErc8rf7p2TWto3BfuGpCRLM3ADucM9PMsrwXw68SibYMYq4uz1MTLcAidPIVXonbjy0Voqv5cXjo2TT4W7eFbKnWkX7aRjihxzwHGKjdq5O0VRTuWoTWlhCYyyWm2u9FS9cAbZQIDAQAB";

	public static final String VERIF_CRC_CODE = "HSMR";
	
	public static final String HISTORY = "his";
	public static final String ERROR = "error";
	public static final String DEF_ZONE_ID="DEF_ZONE_ID";
	public static final int DEFAULT_TOTAL = 1500;
	/**
	 * This field is not final, so it is not a compile-time constant and it can be reassigned at
	 * runtime; its value is the literal followed by an ampersand.
	 */
	public static String other = "通用类型"+"&";
	public static final int MAX_REQUEST_TIMES = 3;
	public static final int MIN_REQUEST_INTERVAL = 60;
	/**
	 * 20*60 is folded at compile time to 1200.
	 */
	public static final int MAX_VARIF_CODE_TIME = 20*60;
	public static final String OTHER_BRANDVER = "通用";
	public static final int DEFAULT_RO_UF_CF_MIN = 60;
	public static final int DEFAULT_RO_UF_CF_MAX = 100;
	
	public static final float WASTERATE_DEFAULT = 0.33f;
	public static final float WASTERATE_DOUBLE_RO = 0.05f;
	public static final float WASTERATE_DEFAULT_ZERO = 0.00f;
	public static final String ALIATYPE = "IXTATRA";
	public static final int DAY_DAYWATER_NUM = 7;
	public static final long MAX_TIMESTAMP = 4102415999000L;
	public static final int MAX_DEVICE_ID_LENGTH = 16;
	public static final int DEFAULT_MQ_PAGE_SIZE = 20;
	/**
	 * Integer.MAX_VALUE widens exactly to the double 2147483647.0, because a double can hold every
	 * int value.
	 */
	public static final double MAX_AMOUNT = Integer.MAX_VALUE;
	
	/**
	 * Computed when Consts is initialized, which also loads CQRSCmdBase; moving that class to
	 * another package changes this value.
	 */
	public static final String CMD_PACKAGE_NAME = CQRSCmdBase.class.getPackage().getName();
}
