/*
 * Empty subclass of WaterRate that adds no fields or logic.
 */
package com.ixtatra.smartmgr.entities.db.index;

import com.ixtatra.smartmgr.entities.db.WaterRate;

public class WaterRateIndex extends WaterRate {

}
