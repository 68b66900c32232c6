/*
 * Tests how the SDK starts BroadLink's network layer, and how it hands WiFi setup over to
 * BroadLink's easyconfig when EasyLink cannot run, using the in-memory BLNetwork. Each test passes
 * a licence through sdk.init. The @After hook then re-inits with a blank licence, so the shared
 * BLNetwork singleton is uninitiated for the next test.
 */
package com.veldera.iot.client.sdk.broadlink;

import com.ixtatra.smartmgr.entities.db.Device;
import com.veldera.iot.client.sdk.SdkTestBase;
import com.veldera.iot.client.sdk.broadlink.exception.BroadLinkException;
import com.veldera.iot.client.sdk.event.outgoing.SdkFoundDeviceEvent;
import com.veldera.iot.client.sdk.event.outgoing.SdkInitDeviceTimeoutEvent;
import com.veldera.iot.wifi.initiator.easylink.dto.CloudLinkInfo;
import com.veldera.iot.wifi.initiator.easylink.dto.EasyLinkMode;

import java.net.InetAddress;
import java.net.ServerSocket;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import cn.com.broadlink.blnetwork.BLNetwork;

import static org.junit.Assert.*;

public class BLDeviceManagerTest extends SdkTestBase {

    private void initWithBroadLink(String licence) {
        sdk.init(RuntimeEnvironment.getApplication(), cloudInfo(key), new CloudLinkInfo("", licence));
    }

    @After
    public void leaveBroadLinkUninitiated() {
        try {
            initWithBroadLink("");
        } catch (BroadLinkException expected) {
        }
    }

    @Test
    public void easyLinkFailureHandsOverToBroadLinkEasyConfig() throws Exception {
        BLNetwork.deviceInRange("B4:43:0D:11:22:33", "SP2", "Plug");
        initWithBroadLink(BLDeviceManager.LICENSE);
        // Integer.getInteger gives null when this property is unset, and unboxing that null into
        // int throws, so the run must set veldera.easylink.server.port.
        int port = Integer.getInteger("veldera.easylink.server.port");
        // The port stays bound only until initiateWifiDevice returns.
        try (ServerSocket taken = new ServerSocket(port, 1, InetAddress.getByName("127.0.0.1"))) { // EasyLink can't listen
            sdk.initiateWifiDevice("HomeWiFi", "secret88", 6, 6, EasyLinkMode.V3, 10, 200, 10, 300);
        }
        // the probe lists the plug unlocked, the SDK adds and locks it, the next probe round reports it found
        Device device = events.next(SdkFoundDeviceEvent.class, 8000).getDevice();
        assertEquals(Integer.valueOf(3), device.getSvrType());
        // Expects the mac B4:43:0D:11:22:33 as lower-case hex without colons, followed by 0000.
        assertEquals("b4430d1122330000", device.getId());
        assertEquals(Integer.valueOf(30), device.getType());
        assertEquals("BroadLink", device.getExtInfo().getCompany());
        assertEquals("SP2", device.getExtInfo().getVer());
        assertEquals("1", device.getExtStatus().get(0).get("lock"));
        // BroadLink's window ends as EasyLink's does
        assertNotNull(events.next(SdkInitDeviceTimeoutEvent.class, 5000));
    }

    @Test
    public void refusedLicenceFailsInitWithItsMessage() {
        try {
            initWithBroadLink(" ");
            fail();
        } catch (BroadLinkException e) {
            // 1 is the api_id of network_init, which the stub refuses because " " is empty once
            // trimmed.
            assertEquals(1, e.getCmdId());
            assertEquals("invalid license", e.getMessage());
        }
        assertFalse(BLDeviceManager.INSTANCE.isInitiated());
    }
}
