/*
 * Empty subclass of Activite; all state and methods are inherited.
 */
package com.ixtatra.smartmgr.entities.db.index;

import com.ixtatra.smartmgr.entities.db.Activite;

public class ActiviteIndex extends Activite {

}
