/*
 * Empty subclass of LeaseDetailReport, with no added fields or behaviour.
 */
package com.ixtatra.smartmgr.entities.db.index;

import com.ixtatra.smartmgr.entities.db.LeaseDetailReport;

public class LeaseDetailReportIndex extends LeaseDetailReport {

}
