/*
 * Groups a list of fault codes under one top symptom string; the two values are independent and
 * null until their setters run, and the list is stored as given, without a copy.
 */
package com.ixtatra.smartmgr.entities.resp;

import com.ixtatra.smartmgr.entities.db.FaultCode;

import java.util.List;

public class FaultRSP {

    private String topSymptom;

    private List<FaultCode> fcList;

    public String getTopSymptom() {
        return topSymptom;
    }

    public void setTopSymptom(String topSymptom) {
        this.topSymptom = topSymptom;
    }

    public List<FaultCode> getFcList() {
        return fcList;
    }

    public void setFcList(List<FaultCode> fcList) {
        this.fcList = fcList;
    }

}
