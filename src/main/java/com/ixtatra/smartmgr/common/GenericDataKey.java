/*
 * Declares device log data key names as lowercase enum constants.
 */
package com.ixtatra.smartmgr.common;

public class GenericDataKey {

	public enum DeviceLogDataKey {
		brk, 
		rid, 
		status, 
		eid, 
		type, 
		updateTime,
	}
}
