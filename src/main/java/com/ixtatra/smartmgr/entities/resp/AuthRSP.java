/*
 * Holds a reply of six fields: the did, security, host and name strings, the Enterprise ep and an
 * Integer wait. It only stores them for the caller to read.
 */
package com.ixtatra.smartmgr.entities.resp;

import com.ixtatra.smartmgr.entities.db.Enterprise;

public class AuthRSP {

    private String did;
    private String security;
    private String host;
    private String name;
    private Enterprise ep;
    /**
     * wait is boxed, so it is null unless set; nothing here gives its unit.
     */
    private Integer wait;

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public String getSecurity() {
        return security;
    }

    public void setSecurity(String security) {
        this.security = security;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns the Enterprise object itself, so changes made through it are seen by every holder of
     * this reply.
     */
    public Enterprise getEp() {
        return ep;
    }

    public void setEp(Enterprise ep) {
        this.ep = ep;
    }

    public Integer getWait() {
        return wait;
    }

    public void setWait(Integer wait) {
        this.wait = wait;
    }
}
