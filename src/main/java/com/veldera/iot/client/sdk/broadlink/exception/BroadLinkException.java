/*
 * Unchecked exception for a failed device command, holding the MAC, command id, result code and
 * result message. The message is also passed to super, so getMessage() and getResultMsg() return
 * the same string.
 */
package com.veldera.iot.client.sdk.broadlink.exception;

public class BroadLinkException extends RuntimeException
{
    private final String mac;
    private final int cmdId;
    private final int resultCode;
    private final String resultMsg;

    public BroadLinkException(String mac, int cmdId, int resultCode, String resultMsg) {
        super(resultMsg);
        this.mac = mac;
        this.cmdId = cmdId;
        this.resultCode = resultCode;
        this.resultMsg = resultMsg;
    }

    public String getMac() {
        return mac;
    }

    public int getCmdId() {
        return cmdId;
    }

    public int getResultCode() {
        return resultCode;
    }

    public String getResultMsg() {
        return resultMsg;
    }
}
