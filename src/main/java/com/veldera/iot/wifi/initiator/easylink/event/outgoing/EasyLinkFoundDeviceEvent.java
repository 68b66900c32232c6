/*
 * Immutable event that MxChipConfigHandler posts on the EventBus once a device has sent its info,
 * pairing the device's remote socket address with the parsed DeviceInfo.
 */
package com.veldera.iot.wifi.initiator.easylink.event.outgoing;

import com.veldera.iot.wifi.initiator.easylink.dto.DeviceInfo;

import java.net.InetSocketAddress;

public class EasyLinkFoundDeviceEvent {

	private final InetSocketAddress sourceAddr;
	private final DeviceInfo deviceInfo;

	public EasyLinkFoundDeviceEvent(InetSocketAddress sourceAddr, DeviceInfo deviceInfo) {
		this.sourceAddr = sourceAddr;
		this.deviceInfo = deviceInfo;
	}

	public InetSocketAddress getSourceAddr() {
		return sourceAddr;
	}

	public DeviceInfo getDeviceInfo() {
		return deviceInfo;
	}

}
