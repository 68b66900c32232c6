/*
 * Jackson-serialisable holder for a user id, a token and lists of TCP and UDP server endpoints.
 * DeviceInfo builds one from a device's remote server settings and reads back its first TCP
 * server.
 */
package com.veldera.iot.wifi.initiator.easylink.dto;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Lists;

import java.util.List;

public class CloudLinkInfo
{
    @JsonProperty
    private String userId;
    @JsonProperty
    private String token;

    @JsonProperty
    private List<IpLinkInfo> tcpServers;
    @JsonProperty
    private List<IpLinkInfo> udpServers;

    public String getUserId()
    {
        return userId;
    }

    public String getToken()
    {
        return token;
    }

    /**
     * Null endpoints are skipped, so the list never holds null; returns this for chaining.
     */
    public CloudLinkInfo addTcpServer(IpLinkInfo ipLinkInfo)
    {
        if (ipLinkInfo != null)
        {
            tcpServers.add(ipLinkInfo);
        }
        return this;
    }

    public List<IpLinkInfo> getTcpServers()
    {
        // Returns a copy, so callers cannot change the internal list and later additions don't
        // appear in earlier copies.
        return ImmutableList.copyOf(tcpServers);
    }

    public CloudLinkInfo(String userId, String token)
    {
        this.userId = userId;
        this.token = token;
        tcpServers = Lists.newArrayList();
        udpServers = Lists.newArrayList();
    }
}
