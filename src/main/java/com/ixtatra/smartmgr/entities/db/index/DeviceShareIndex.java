/*
 * Empty subclass of DeviceShare that adds no fields or logic.
 */
package com.ixtatra.smartmgr.entities.db.index;

import com.ixtatra.smartmgr.entities.db.DeviceShare;

public class DeviceShareIndex extends DeviceShare {

}
