/*
 * Adds no fields of its own; only the name returned by getCls differs.
 */
package com.ixtatra.smartmgr.entities.cqrs.cmd;

public class DeviceAlarmCmd extends CQRSCmdBase {
}
