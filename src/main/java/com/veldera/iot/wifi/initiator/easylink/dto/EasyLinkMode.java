/*
 * Chooses which sender generation the controller starts; MIXED runs both.
 */
package com.veldera.iot.wifi.initiator.easylink.dto;

public enum EasyLinkMode
{
    V2,
    V3,
    MIXED

}
