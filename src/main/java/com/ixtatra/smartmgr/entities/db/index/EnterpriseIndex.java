/*
 * Subclass of Enterprise that adds only a serialization version identifier.
 */
package com.ixtatra.smartmgr.entities.db.index;

import com.ixtatra.smartmgr.entities.db.Enterprise;

public class EnterpriseIndex extends Enterprise{

	private static final long serialVersionUID = -6301313737022572725L;
	
}
