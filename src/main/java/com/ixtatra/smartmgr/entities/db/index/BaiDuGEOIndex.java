/*
 * Empty subclass of BaiDuGEO; it inherits everything and adds nothing.
 */
package com.ixtatra.smartmgr.entities.db.index;

import com.ixtatra.smartmgr.entities.db.BaiDuGEO;

public class BaiDuGEOIndex extends BaiDuGEO {

}
