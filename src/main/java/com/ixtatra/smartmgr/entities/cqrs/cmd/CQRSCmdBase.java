/*
 * Common command fields: a device id, a security value and a numeric code, plus a derived cls
 * naming the concrete subclass.
 */
package com.ixtatra.smartmgr.entities.cqrs.cmd;

public class CQRSCmdBase {

    /**
     * 设备ID
     */
    private String did;
    /**
     * 安全密钥
     */
    private String security;
    private Integer code;

    /**
     * 命令类名, DataPackage.convert 据此还原命令
     */
    public String getCls() {
        // No field backs cls, so it cannot be set and always follows the runtime subclass, for
        // example "DeviceAlarmCmd".
        return getClass().getSimpleName();
    }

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

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }
}
