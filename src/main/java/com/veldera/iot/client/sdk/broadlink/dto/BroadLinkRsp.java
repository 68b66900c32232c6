/*
 * Empty common supertype of the status and Wi-Fi response classes.
 */
package com.veldera.iot.client.sdk.broadlink.dto;

public class BroadLinkRsp
{
}
