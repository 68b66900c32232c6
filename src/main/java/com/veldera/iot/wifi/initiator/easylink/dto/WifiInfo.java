/*
 * Jackson data object for the WLAN section of a device configuration, with every field annotated
 * so it is mapped under its own name and reached through the field even where a getter is missing.
 * It groups the network credentials (ssid, psk), addressing (dhcp, ip, mask, gateway, dns) and
 * radio details (mac, bssid, channel, security, pmk). It is a different type from
 * android.net.wifi.WifiInfo, which NetworkUtil uses.
 */
package com.veldera.iot.wifi.initiator.easylink.dto;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * WLAN part of a MICO device's configuration
 */
public class WifiInfo
{
    @JsonProperty
    String  ssid;
    @JsonProperty
    String  psk;
    /**
     * dhcp and channel are primitives, so a configuration without them reads as false and 0 rather
     * than null.
     */
    @JsonProperty
    boolean dhcp;
    @JsonProperty
    String  ip;
    @JsonProperty
    String  mask;
    @JsonProperty
    String  gateway;
    @JsonProperty
    String  dns;
    @JsonProperty
    String  mac;
    @JsonProperty
    String  bssid;
    @JsonProperty
    int     channel;
    @JsonProperty
    String  security;
    @JsonProperty
    String  pmk;

    public String getSsid()
    {
        return ssid;
    }

    public void setSsid(String ssid)
    {
        this.ssid = ssid;
    }

    public String getPsk()
    {
        return psk;
    }

    public void setPsk(String psk)
    {
        this.psk = psk;
    }

    public boolean isDhcp()
    {
        return dhcp;
    }

    public void setDhcp(boolean dhcp)
    {
        this.dhcp = dhcp;
    }

    public String getIp()
    {
        return ip;
    }

    public void setIp(String ip)
    {
        this.ip = ip;
    }

    public String getMask()
    {
        return mask;
    }

    public void setMask(String mask)
    {
        this.mask = mask;
    }

    public String getGateway()
    {
        return gateway;
    }

    public void setGateway(String gateway)
    {
        this.gateway = gateway;
    }

    public String getDns()
    {
        return dns;
    }

    public void setDns(String dns)
    {
        this.dns = dns;
    }

    public String getMac()
    {
        return mac;
    }

    public void setMac(String mac)
    {
        this.mac = mac;
    }

    /**
     * bssid, channel, security and pmk have setters only; their values still go out in JSON
     * through the annotated fields.
     */
    public void setBssid(String bssid)
    {
        this.bssid = bssid;
    }

    public void setChannel(int channel)
    {
        this.channel = channel;
    }

    public void setSecurity(String security)
    {
        this.security = security;
    }

    public void setPmk(String pmk)
    {
        this.pmk = pmk;
    }
}
