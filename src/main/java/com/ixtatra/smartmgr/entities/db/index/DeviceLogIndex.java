/*
 * Empty subclass of DeviceLog; all state and methods are inherited.
 */
package com.ixtatra.smartmgr.entities.db.index;

import com.ixtatra.smartmgr.entities.db.DeviceLog;

public class DeviceLogIndex extends DeviceLog {

}
