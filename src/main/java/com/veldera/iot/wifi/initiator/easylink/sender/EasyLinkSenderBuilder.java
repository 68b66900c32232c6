/*
 * Collects the SSID, PSK, extra data and packet timing for an EasyLink v3 broadcast and checks
 * some of the values on the way. build hands the builder itself to EasyLinkV3Sender, whose
 * constructor copies these package-private fields.
 */
package com.veldera.iot.wifi.initiator.easylink.sender;

import com.google.common.base.Charsets;
import com.google.common.base.Preconditions;
import com.google.common.base.Strings;

public class EasyLinkSenderBuilder {

	byte[] ssidBytes;  
    byte[] pskBytes;
    byte[] extraData;
    byte[] keyBytes;

    int packetLength = 1450;
    int dataOffset = 1280;
    int packageIntervalMs = 10;
    int blockIntervalMs = 200;
    int blocksPerGroup = 10;
    int groupIntervalMs = 20000;
	
	public EasyLinkSenderBuilder(String ssid, String psk, byte[] extraData) {
		// A null or empty SSID throws IllegalArgumentException; the SSID is encoded as UTF-8, and
		// a null PSK or null extra data become empty arrays.
		Preconditions.checkArgument(!Strings.isNullOrEmpty(ssid), "SSID is needed");
		this.ssidBytes = ssid.getBytes(Charsets.UTF_8);
		this.pskBytes = psk == null ? new byte[0] : psk.getBytes();
		this.extraData = extraData == null ? new byte[0] : extraData;
	}

	public EasyLinkSenderBuilder smallMtu(boolean val) {
		// true selects a sync length of 170 and a sequence offset of 176; false restores the
		// defaults 1450 and 1280.
		if(val) {
			packetLength = 170;
			dataOffset = 176;
		}else {
			packetLength = 1450;
			dataOffset = 1280;
		}
		return this;
	}
	
	public EasyLinkSenderBuilder packageIntervalMs(int packageIntervalMs) {
		Preconditions.checkArgument(packageIntervalMs > 0);
		this.packageIntervalMs = packageIntervalMs;
		return this;
	}
	
	public EasyLinkSenderBuilder blockIntervalMs(int blockIntervalMs) {
		// Values up to 10 are rejected, so the smallest accepted block interval is 11 ms.
		Preconditions.checkArgument(blockIntervalMs > 10);
		this.blockIntervalMs = blockIntervalMs;
		return this;
	}
	
	public EasyLinkSenderBuilder blocksPerGroup(int blocksPerGroup) {
		// Not checked here; the sender uses it as a modulo divisor, so zero would throw
		// ArithmeticException there.
		this.blocksPerGroup = blocksPerGroup;
		return this;
	}
	
	public EasyLinkSenderBuilder groupIntervalMs(int groupIntervalMs) {
		this.groupIntervalMs = groupIntervalMs;
		return this;
	}
	
	public EasyLinkV3Sender build() {
		return new EasyLinkV3Sender(this);
	}
	
}
