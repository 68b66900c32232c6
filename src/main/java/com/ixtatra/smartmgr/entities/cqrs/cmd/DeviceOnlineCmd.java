/*
 * Declares nothing of its own, so getCls returns "DeviceOnlineCmd".
 */
package com.ixtatra.smartmgr.entities.cqrs.cmd;

public class DeviceOnlineCmd extends CQRSCmdBase {
}
