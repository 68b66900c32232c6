/*
 * Server endpoint made of an IPv4 address, a port and credentials, serialised by Jackson.
 * DeviceInfo builds it from remote server settings with blank credentials.
 */
package com.veldera.iot.wifi.initiator.easylink.dto;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.common.base.Objects;

public class IpLinkInfo
{
    @JsonProperty
    private String ipv4;
    @JsonProperty
    private int port;
    @JsonProperty
    private String user;
    @JsonProperty
    private String pwd;

    public IpLinkInfo(String ipv4, int port, String user, String pwd)
    {
        this.ipv4 = ipv4;
        this.port = port;
        this.user = user;
        this.pwd = pwd;
    }

    public String getIpv4()
    {
        return ipv4;
    }

    public int getPort()
    {
        return port;
    }

    /**
     * No-argument constructor that leaves every field unset, for callers such as a Jackson
     * deserialiser.
     */
    public IpLinkInfo()
    {
    }

    /**
     * Hashes all four fields together, so endpoints that differ only in user or password usually
     * hash differently.
     */
    @Override
    public int hashCode()
    {
        return Objects.hashCode(ipv4, port, user, pwd);
    }
}
