/*
 * Enumerates four shape categories: a basic value, a map, an array or a list.
 */
package com.ixtatra.smartmgr.common;

public enum ClassType {
	BASIC, 
	MAP, 
	ARRAY, 
	LIST;
}
