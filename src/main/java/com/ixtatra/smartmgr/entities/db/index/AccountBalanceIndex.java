/*
 * Empty subclass of AccountBalance; it inherits everything and adds nothing.
 */
package com.ixtatra.smartmgr.entities.db.index;

import com.ixtatra.smartmgr.entities.db.AccountBalance;

public class AccountBalanceIndex extends AccountBalance{

}
