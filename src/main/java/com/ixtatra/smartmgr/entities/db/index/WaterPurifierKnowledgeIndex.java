/*
 * Empty subclass of WaterPurifierKnowledge; all state and methods are inherited.
 */
package com.ixtatra.smartmgr.entities.db.index;

import com.ixtatra.smartmgr.entities.db.WaterPurifierKnowledge;

public class WaterPurifierKnowledgeIndex extends WaterPurifierKnowledge {

}
