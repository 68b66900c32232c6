/*
 * Immutable command carrying Wi-Fi credentials, an AES key, gateway and local addresses, a timeout
 * and an EasyLinkMode, plus four timing settings that stay mutable and default to the same values
 * as EasyLinkSenderBuilder.
 */
package com.veldera.iot.wifi.initiator.easylink.event.incoming;

import com.veldera.iot.wifi.initiator.easylink.dto.EasyLinkMode;

public class StartEasyLinkCmd {
	
	private final String ssid;
	private final String psk;
	/**
	 * The caller's array is stored and returned as is, so later changes the caller makes to it
	 * show through getAesKey.
	 */
	private final byte[] aesKey;
	private final String gatewayIp;
	private final String localIp;
	
	/**
	 * Boxed, so it may be null; the constructor stores it without any check.
	 */
	private final Long timeoutSec;	

	private final EasyLinkMode easyLinkMode;
	
	/**
	 * Only these four timing fields have setters; the credential and address fields are fixed at
	 * construction.
	 */
	private int packageIntervalMs = 10;
	private int blockIntervalMs = 200;
	private int blockPerGroup = 10;
	private int groupIntervalMs = 20000;
	
	public StartEasyLinkCmd(String ssid, String psk,
			byte[] aesKey, String gatewayIp, String localIp,
			Long timeoutSec, EasyLinkMode easyLinkMode) {
		super();
		this.ssid = ssid;
		this.psk = psk;
		this.aesKey = aesKey;
		this.gatewayIp = gatewayIp;
		this.localIp = localIp;
		this.timeoutSec = timeoutSec;
		this.easyLinkMode = easyLinkMode;
	}
	
	public String getSsid() {
		return ssid;
	}

	public String getPsk() {
		return psk;
	}

	public byte[] getAesKey() {
		return aesKey;
	}

	public String getGatewayIp() {
		return gatewayIp;
	}

	public String getLocalIp() {
		return localIp;
	}

	public Long getTimeoutSec() {
		return timeoutSec;
	}

	public EasyLinkMode getEasyLinkMode() {
		return easyLinkMode;
	}

	public int getPackageIntervalMs() {
		return packageIntervalMs;
	}

	public void setPackageIntervalMs(int packageIntervalMs) {
		this.packageIntervalMs = packageIntervalMs;
	}

	public int getBlockIntervalMs() {
		return blockIntervalMs;
	}

	public void setBlockIntervalMs(int blockIntervalMs) {
		this.blockIntervalMs = blockIntervalMs;
	}

	public int getBlockPerGroup() {
		return blockPerGroup;
	}

	public void setBlockPerGroup(int blockPerGroup) {
		this.blockPerGroup = blockPerGroup;
	}

	public int getGroupIntervalMs() {
		return groupIntervalMs;
	}

	public void setGroupIntervalMs(int groupIntervalMs) {
		this.groupIntervalMs = groupIntervalMs;
	}
	
}
