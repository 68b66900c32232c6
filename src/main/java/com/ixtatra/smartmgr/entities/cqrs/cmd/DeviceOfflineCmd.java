/*
 * Adds no state of its own; the class type alone marks the command kind.
 */
package com.ixtatra.smartmgr.entities.cqrs.cmd;

public class DeviceOfflineCmd extends CQRSCmdBase {

}
