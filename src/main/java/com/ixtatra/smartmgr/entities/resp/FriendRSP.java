/*
 * Extends Friend with three fields that are filled after construction; the inherited relationship
 * data comes from the Friend constructor.
 */
package com.ixtatra.smartmgr.entities.resp;

import com.ixtatra.smartmgr.entities.db.Friend;

public class FriendRSP extends Friend {

    private String name;

    private Integer nwkStatus;

    private String pn;

    public FriendRSP() {
    }

    /**
     * Forwards all four arguments to Friend; name, nwkStatus and pn remain null until their
     * setters are called.
     */
    public FriendRSP(String uid, String fid, Integer devCount, Integer tagType) {
        super(uid, fid, devCount, tagType);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getNwkStatus() {
        return nwkStatus;
    }

    public void setNwkStatus(Integer nwkStatus) {
        this.nwkStatus = nwkStatus;
    }

    public String getPn() {
        return pn;
    }

    public void setPn(String pn) {
        this.pn = pn;
    }

}
