/*
 * Empty subclass of LeaseGeneralReport; all state and methods are inherited.
 */
package com.ixtatra.smartmgr.entities.db.index;

import com.ixtatra.smartmgr.entities.db.LeaseGeneralReport;

public class LeaseGeneralReportIndex extends LeaseGeneralReport {

}
