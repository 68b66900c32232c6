/*
 * Subclass of Device that adds only a serialization version identifier.
 */
package com.ixtatra.smartmgr.entities.db.index;

import com.ixtatra.smartmgr.entities.db.Device;

public class DeviceIndex extends Device {

	private static final long serialVersionUID = -644223633300502272L;

}
