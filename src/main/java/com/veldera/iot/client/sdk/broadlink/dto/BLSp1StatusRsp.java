/*
 * Status response for an SP1 socket holding status, name and lock. It has only getters, so Jackson
 * fills the private fields through their annotations.
 */
package com.veldera.iot.client.sdk.broadlink.dto;

import com.fasterxml.jackson.annotation.JsonProperty;

public class BLSp1StatusRsp extends BroadLinkRsp
{
    @JsonProperty private int status;
    @JsonProperty private String name;
    @JsonProperty private int lock;

    public int getStatus() {
        return status;
    }

    public String getName() {
        return name;
    }

    public int getLock() {
        return lock;
    }
}
