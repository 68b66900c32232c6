/*
 * Empty BroadLinkRsp subtype with no fields of its own.
 */
package com.veldera.iot.client.sdk.broadlink.dto;

public class WifiInfoRsp extends BroadLinkRsp
{
}
