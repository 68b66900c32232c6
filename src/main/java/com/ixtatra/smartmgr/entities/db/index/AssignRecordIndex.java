/*
 * Empty subclass of AssignRecord that adds no fields or logic.
 */
package com.ixtatra.smartmgr.entities.db.index;

import com.ixtatra.smartmgr.entities.db.AssignRecord;

public class AssignRecordIndex extends AssignRecord {

}
