/*
 * Empty subclass of CollectionStatement, with no added fields or behaviour.
 */
package com.ixtatra.smartmgr.entities.db.index;

import com.ixtatra.smartmgr.entities.db.CollectionStatement;

public class CollectionStatementIndex extends CollectionStatement {

}
