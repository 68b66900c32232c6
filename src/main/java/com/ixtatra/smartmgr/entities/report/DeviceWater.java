/*
 * Empty type with no fields or methods, so its instances carry no data.
 */
package com.ixtatra.smartmgr.entities.report;

public class DeviceWater {
}
