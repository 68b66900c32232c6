/*
 * Runs SdkDeviceManager end to end on loopback against StubCloud and, where a device is needed,
 * StubPurifier. The WiFi search tests drive initiateWifiDevice, which sends provisioning packets
 * and opens a local server for the device to report to. They check that a device is found, that
 * timeout, abort and startup errors end both sending and listening, and that an incomplete report
 * is ignored. The watch-list tests poll the cloud, send execute through it or, when it is
 * unreachable, to the device on the LAN, and turn a stale session key into a security error event.
 */
package com.veldera.iot.client.sdk;

import com.ixtatra.smartmgr.entities.db.Device;
import com.ixtatra.smartmgr.entities.def.ExecutionItem;
import com.ixtatra.smartmgr.entities.def.RESTResult;
import com.veldera.iot.client.sdk.event.outgoing.SdkCloudSecurityErrorEvent;
import com.veldera.iot.client.sdk.event.outgoing.SdkDeviceExecSuccessEvent;
import com.veldera.iot.client.sdk.event.outgoing.SdkDeviceStatusUpdateEvent;
import com.veldera.iot.client.sdk.event.outgoing.SdkFoundDeviceEvent;
import com.veldera.iot.client.sdk.event.outgoing.SdkInitDeviceTimeoutEvent;
import com.veldera.iot.wifi.initiator.easylink.dto.CloudLinkInfo;
import com.veldera.iot.wifi.initiator.easylink.dto.EasyLinkMode;
import com.veldera.iot.wifi.initiator.easylink.dto.IpLinkInfo;

import java.io.IOException;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import stubs.device.StubPurifier;

import static org.junit.Assert.*;

public class SdkDeviceManagerTest extends SdkTestBase {

    private void search(long windowSec) {
        // Both window arguments get the same value; a first window of 5 seconds or less is
        // refused, as the end of searchErrorEndsInTimeoutEventAtOnce shows.
        sdk.initiateWifiDevice("HomeWiFi", "secret88", windowSec, windowSec, EasyLinkMode.V3, 10, 200, 10, 300);
    }

    private static int serverPort() {
        return Integer.getInteger("veldera.easylink.server.port");
    }

    /**
     * A completed connect means the search server is up. Only ConnectException counts as down, and
     * any other IOException propagates.
     */
    private static boolean serverListening() throws IOException {
        try (Socket socket = new Socket("127.0.0.1", serverPort())) {
            return true;
        } catch (ConnectException e) {
            return false;
        }
    }

    @Test
    public void searchProvisionsAndFindsThePurifier() throws Exception {
        StubPurifier purifier = new StubPurifier(MAC, 8, "Stand-in purifier").start();
        try {
            search(20);
            Device device = events.next(SdkFoundDeviceEvent.class, 10000).getDevice();
            // The found event alone does not prove provisioning; these two checks show the
            // purifier received the credentials passed to search.
            assertEquals("HomeWiFi", purifier.getSsid());
            assertEquals("secret88", purifier.getPassword());
            assertEquals(DID, device.getId());
            assertEquals(MAC, device.getMac());
            assertEquals(Integer.valueOf(8), device.getType());
            assertEquals(StubPurifier.IP, device.getLocAddr());
            assertEquals("Stand-in purifier", device.getName());
        } finally {
            purifier.stop();
        }
    }

    @Test
    public void searchWithNoDeviceTimesOutAfterTheWindow() throws Exception {
        long start = System.currentTimeMillis();
        search(6);
        // Waiting 9 seconds leaves room past the 6-second window, and the elapsed check below
        // allows 500 ms less than the window.
        assertNotNull(events.next(SdkInitDeviceTimeoutEvent.class, 9000));
        assertTrue(System.currentTimeMillis() - start >= 5500);
        // When the window ends, the search server must have closed as well.
        assertFalse(serverListening());
    }

    @Test
    public void abortStopsSendingAndListening() throws Exception {
        // Binding the port the SDK sends to lets the test see its packets, and the first receive
        // proves that sending started.
        try (DatagramSocket air = new DatagramSocket(new InetSocketAddress("127.0.0.1", Integer.getInteger("veldera.easylink.v3.port")))) {
            air.setSoTimeout(1000);
            search(20);
            DatagramPacket packet = new DatagramPacket(new byte[2048], 2048);
            air.receive(packet);
            assertTrue(serverListening());

            sdk.abortWifiDeviceInit();
            assertFalse(serverListening());
            try {
                // The loop ends either by the 1-second read timeout, which passes, or after 100
                // packets, which counts as still sending.
                for (int i = 0; i < 100; i++) { // drain what was sent before the stop
                    air.receive(packet);
                }
                fail("still sending");
            } catch (SocketTimeoutException expected) {
            }
        }
        // An abort ends the search without posting a timeout event.
        assertNull(events.next(SdkInitDeviceTimeoutEvent.class, 100));
    }

    @Test
    public void searchErrorEndsInTimeoutEventAtOnce() throws Exception {
        // Holding the server port keeps the SDK's own server from starting, so the timeout event
        // must come within a second rather than after the 20-second window.
        try (ServerSocket taken = new ServerSocket(serverPort(), 1, InetAddress.getByName("127.0.0.1"))) {
            search(20);
            assertNotNull(events.next(SdkInitDeviceTimeoutEvent.class, 1000));
        }
        try {
            sdk.initiateWifiDevice("HomeWiFi", "secret88", 5, 20, EasyLinkMode.V3, 10, 200, 10, 300);
            fail("a window of 5s or less is refused");
        } catch (IllegalStateException expected) {
        }
    }

    @Test
    public void configWithoutIpAddressIsNotAFind() throws Exception {
        search(20);
        // This config has a Wi-Fi entry but no IP address, and it is posted to /auth-setup on the
        // search server.
        byte[] body = "{\"N\":\"PURIFIER\",\"C\":[{\"N\":\"WLAN\",\"C\":[{\"N\":\"Wi-Fi\",\"C\":\"HomeWiFi\"}]}]}".getBytes("UTF-8");
        try (Socket socket = new Socket("127.0.0.1", serverPort())) {
            OutputStream out = socket.getOutputStream();
            out.write(("POST /auth-setup HTTP/1.1\r\nContent-Type: application/json\r\nContent-Length: " + body.length
                    + "\r\n\r\n").getBytes("UTF-8"));
            out.write(body);
            socket.setSoTimeout(1000);
            // An answer fails the assertion and a closed connection reaches fail, so only a read
            // timeout passes.
            try {
                assertEquals(-1, socket.getInputStream().read());
                fail("answered");
            } catch (SocketTimeoutException expected) { // no answer, the device keeps waiting
            }
        }
        assertNull(events.next(SdkFoundDeviceEvent.class, 200));
    }

    @Test
    public void refusedSessionGivesCloudSecurityError() throws Exception {
        assertTrue(sdk.isInitiated());
        cloud.login("13800000001"); // logged in elsewhere: the SDK's key is now stale
        sdk.updateIxtatraCloudInfo(cloudInfo(key));
        // Adding a watch list starts polling, and the cloud's refusal of the old key comes back as
        // a security error event.
        sdk.addWatchList(list(device(DID, "127.0.0.1")));
        assertNotNull(events.next(SdkCloudSecurityErrorEvent.class, 5000));
    }

    @Test
    public void watchListPollsTheCloudUntilCleared() throws Exception {
        // StubCloud holds one device with nwkStatus 1, and the first poll reports it back.
        cloud.putDevice("{\"id\":\"" + DID + "\",\"mac\":\"" + MAC + "\",\"svrType\":1,\"nwkStatus\":1,\"powStatus\":1}");
        sdk.addWatchList(list(device(DID, "127.0.0.1")));
        Device status = events.next(SdkDeviceStatusUpdateEvent.class, 5000).getDevice();
        assertEquals(DID, status.getId());
        assertEquals(Integer.valueOf(1), status.getNwkStatus());
        assertEquals(1, sdk.getWatchList().size());

        sdk.clearWatchList(false);
        // clearWatchList(false) empties the list at once, without waiting for another poll.
        assertTrue(sdk.getWatchList().isEmpty());
    }

    @Test
    public void executeGoesThroughTheCloudAndReturnsFailedIds() throws Exception {
        cloud.putDevice("{\"id\":\"" + DID + "\",\"svrType\":1,\"nwkStatus\":1}");
        // The second device has nwkStatus 0, and the third id used below is unknown to the cloud.
        cloud.putDevice("{\"id\":\"0000000000000002\",\"svrType\":1,\"nwkStatus\":0}");
        sdk.addWatchList(list(device(DID, "127.0.0.1"), device("0000000000000002", "127.0.0.1")));
        assertNotNull(events.next(SdkDeviceStatusUpdateEvent.class, 5000)); // first poll done, cloud reachable

        // The second execute is made right after this one so that it falls within the 300 ms.
        RESTResult<List<String>> result = sdk.execute(Arrays.asList(item(DID), item("0000000000000002"), item("unknown")));
        // again within 300ms, or without a watch list: refused
        assertEquals(Integer.valueOf(-1), sdk.execute(Arrays.asList(item(DID))).getCode());
        assertEquals(Integer.valueOf(0), result.getCode());
        // The failed ids list the unknown one first, then the one with nwkStatus 0. Only DID
        // succeeds: it gets one success event and has sw 1 stored in the cloud.
        assertEquals(Arrays.asList("unknown", "0000000000000002"), result.getData());
        assertEquals(DID, events.next(SdkDeviceExecSuccessEvent.class, 100).getDid());
        assertNull(events.next(SdkDeviceExecSuccessEvent.class, 100));
        assertEquals(1, cloud.device(DID).path("extStatus").get(0).path("sw").asInt());
        sdk.clearWatchList(false);
        // Waiting past 300 ms means the refusal below comes from the empty watch list, not from
        // calling too soon.
        Thread.sleep(350);
        assertEquals(Integer.valueOf(-1), sdk.execute(Arrays.asList(item(DID))).getCode());
    }

    /** Cloud unreachable: the watcher reads the device's config and a command goes to the device over the LAN */
    @Test
    public void withCloudUnreachableTheWatcherReadsTheDeviceItselfAndExecuteGoesToItLocally() throws Exception {
        StubPurifier purifier = new StubPurifier(MAC, 8, "Stand-in purifier").start();
        try {
            search(20);
            Device found = events.next(SdkFoundDeviceEvent.class, 10000).getDevice();
            sdk.abortWifiDeviceInit();
            // freePort closed the port it found, so a connection there is refused; both cloud
            // entries point at it.
            IpLinkInfo down = new IpLinkInfo("127.0.0.1", freePort(false), "", ""); // nothing listens there
            sdk.updateIxtatraCloudInfo(new CloudLinkInfo(uid, key).addTcpServer(down).addTcpServer(down));
            sdk.addWatchList(list(found));
            Device status = events.next(SdkDeviceStatusUpdateEvent.class, 5000).getDevice();
            assertEquals(DID, status.getId());
            // The status carries the purifier's IP, which shows the watcher read the device itself
            // rather than the cloud.
            assertEquals(StubPurifier.IP, status.getLocAddr());

            RESTResult<List<String>> result = sdk.execute(Arrays.asList(item(DID)));
            assertEquals(Integer.valueOf(0), result.getCode());
            assertTrue(result.getData().isEmpty());
            assertEquals(DID, events.next(SdkDeviceExecSuccessEvent.class, 1000).getDid());
            // The command reached the purifier over the LAN and set its sw to 1.
            assertEquals(1, purifier.getStatus().get("sw"));
        } finally {
            purifier.stop();
        }
    }

    private static ExecutionItem item(String did) {
        // The explicit type arguments make this a Map<String, Object>, so singletonList below
        // builds a list of that type.
        Map<String, Object> status = Collections.<String, Object>singletonMap("sw", 1);
        ExecutionItem item = new ExecutionItem();
        item.setDid(did);
        item.setExtStatus(Collections.singletonList(status));
        return item;
    }
}
