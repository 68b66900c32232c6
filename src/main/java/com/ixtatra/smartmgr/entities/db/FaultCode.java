/*
 * MongoDB document describing one fault code with its symptom, possible cause, solution, memo and
 * a numeric sender code.
 */
package com.ixtatra.smartmgr.entities.db;

import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.Document;

@Document
public class FaultCode {

    /**
     * The fault code string is itself the _id, so each code can exist only once in the collection
     * and lookups by code hit the primary key.
     */
    @Id
    private String faultCode;
    private String symptom;
    private String possibleCause;
    private String solution;
    private String memo;
    /**
     * Boxed Integer, so it stays null when no sender code is recorded.
     */
    private Integer senderCode;

    public String getFaultCode() {
        return faultCode;
    }

    public void setFaultCode(String faultCode) {
        this.faultCode = faultCode;
    }

    public String getSymptom() {
        return symptom;
    }

    public void setSymptom(String symptom) {
        this.symptom = symptom;
    }

    public String getPossibleCause() {
        return possibleCause;
    }

    public void setPossibleCause(String possibleCause) {
        this.possibleCause = possibleCause;
    }

    public String getSolution() {
        return solution;
    }

    public void setSolution(String solution) {
        this.solution = solution;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public Integer getSenderCode() {
        return senderCode;
    }

    public void setSenderCode(Integer senderCode) {
        this.senderCode = senderCode;
    }

}
