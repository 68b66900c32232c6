/*
 * Empty subclass of AccountRela, with no added fields or behaviour.
 */
package com.ixtatra.smartmgr.entities.db.index;

import com.ixtatra.smartmgr.entities.db.AccountRela;

public class AccountRelaIndex extends AccountRela {

}
