/*
 * Request body carrying a list of long message ids; the getter returns the stored list itself, not
 * a copy.
 */
package com.ixtatra.smartmgr.entities.reqs;

import java.util.List;

public class MQMidREQ {

    private List<Long> mqids;

    public List<Long> getMqids() {
        return mqids;
    }

    public void setMqids(List<Long> mqids) {
        this.mqids = mqids;
    }
    
    
}
