/*
 * Carries a did and pid pair with two optional payload lists, extStatus and irDatas, and only
 * stores and returns them.
 */
package com.ixtatra.smartmgr.entities.def;

import java.util.List;
import java.util.Map;

public class ExecutionItem {

    private String did;
    private String pid;
    /**
     * Each map's values are typed as Object, so readers must cast them. The setter keeps the
     * caller's list reference instead of copying it.
     */
    private List<Map<String, Object>> extStatus;
    private List<String> irDatas;

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public List<Map<String, Object>> getExtStatus() {
        return extStatus;
    }

    public void setExtStatus(List<Map<String, Object>> extStatus) {
        this.extStatus = extStatus;
    }

    public List<String> getIrDatas() {
        return irDatas;
    }

    public void setIrDatas(List<String> irDatas) {
        this.irDatas = irDatas;
    }
}
