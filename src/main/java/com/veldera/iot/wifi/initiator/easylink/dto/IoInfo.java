/*
 * Serial-port settings from the device's IO group: current baud rate, permission string and
 * allowed rates. toJsonRequest sends only the current rate back.
 */
package com.veldera.iot.wifi.initiator.easylink.dto;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class IoInfo
{
    @JsonProperty
    int baudrate;
    @JsonProperty
    String permission;
    @JsonProperty
    List<Integer> baudrates;

    public int getBaudrate()
    {
        return baudrate;
    }

    public void setBaudrate(int baudrate)
    {
        this.baudrate = baudrate;
    }

    public void setPermission(String permission)
    {
        this.permission = permission;
    }

    public void setBaudrates(List<Integer> baudrates)
    {
        this.baudrates = baudrates;
    }
}
