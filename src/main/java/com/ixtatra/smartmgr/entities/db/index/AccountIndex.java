/*
 * Subclass of Account that adds only a serialization version identifier.
 */
package com.ixtatra.smartmgr.entities.db.index;

import com.ixtatra.smartmgr.entities.db.Account;

public class AccountIndex extends Account {

	private static final long serialVersionUID = -5406227746956225230L;
	
}
