/*
 * Each test starts from a new setup. setUpSdk points every SDK endpoint property at a newly found
 * loopback port and sets the phone's DHCP info through the WifiManager shadow. It then starts a
 * StubCloud with one logged-in account and registers an Events collector on the default EventBus,
 * and only then initialises the shared SdkDeviceManager singleton. tearDownSdk stops the search
 * and the watch list before it unregisters the collector and stops the cloud. Subclasses use sdk,
 * cloud, uid, key and events directly, and build arguments with device, list and cloudInfo.
 */
package com.veldera.iot.client.sdk;

import android.app.Application;
import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.os.SystemClock;

import com.google.common.collect.Lists;
import com.google.common.util.concurrent.Uninterruptibles;
import com.ixtatra.smartmgr.entities.db.Device;
import com.veldera.iot.wifi.initiator.easylink.dto.CloudLinkInfo;
import com.veldera.iot.wifi.initiator.easylink.dto.IpLinkInfo;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.net.DatagramSocket;
import java.net.ServerSocket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedSystemClock;

import stubs.cloud.StubCloud;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the SDK as the app does, against the cloud stand-in, with every address the SDK sends to on loopback
 * (free ports) and the phone's WiFi (127.0.0.1) given through Robolectric's WifiManager shadow. The SDK needs no
 * resources and none of the app's CustomApplication.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = SdkTestBase.RealSleep.class)
public abstract class SdkTestBase {

    /** The senders and probes pace themselves with SystemClock.sleep, which must really wait here as on a phone. */
    @Implements(SystemClock.class)
    public static class RealSleep extends ShadowPausedSystemClock {
        @Implementation
        protected static void sleep(long ms) {
            // Blocks for the full time and keeps sleeping through interrupts, like the Android
            // SystemClock.sleep it replaces; the paused clock's own sleep would only advance
            // simulated time.
            Uninterruptibles.sleepUninterruptibly(ms, TimeUnit.MILLISECONDS);
        }
    }

    /** Every event posted on the bus, in order. */
    public static class Events {
        /**
         * Copy-on-write lets the bus's threads add events while next iterates over a snapshot.
         */
        final List<Object> all = new CopyOnWriteArrayList<>();

        /**
         * EventBus of this generation delivers by the onEvent method name and the parameter type,
         * so an Object parameter receives every event posted.
         */
        public void onEvent(Object event) {
            all.add(event);
        }

        /**
         * Polls every 20 ms until ms runs out and takes out the first event of the type, so a
         * second call returns the next one, and it returns null on timeout. If remove returns
         * false, another call already took that event and the scan moves on. Events of other types
         * stay in the list for later calls.
         */
        public <T> T next(Class<T> type, long ms) throws InterruptedException {
            for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end; Thread.sleep(20)) {
                for (Object event : all) {
                    if (type.isInstance(event) && all.remove(event)) {
                        return type.cast(event);
                    }
                }
            }
            return null;
        }
    }

    protected static final String MAC = "C8:93:46:AB:CD:EF";
    /**
     * DID starts with the MAC's twelve hex digits in lower case.
     */
    protected static final String DID = "c89346abcdef0000";

    /**
     * INSTANCE is shared by all tests, which is why tearDownSdk must stop everything a test
     * started.
     */
    protected final SdkDeviceManager sdk = SdkDeviceManager.INSTANCE;
    protected final Events events = new Events();
    protected StubCloud cloud;
    protected String uid;
    protected String key;

    @Before
    public void setUpSdk() throws IOException {
        // The properties are set before the SDK starts in this test, so every socket it opens
        // lands on loopback at a port taken from freePort.
        System.setProperty("veldera.easylink.interface", "lo");
        System.setProperty("veldera.easylink.v3.host", "127.0.0.1");
        System.setProperty("veldera.easylink.v3.port", String.valueOf(freePort(true)));
        System.setProperty("veldera.easylink.server.host", "127.0.0.1");
        System.setProperty("veldera.easylink.server.port", String.valueOf(freePort(false)));
        System.setProperty("veldera.mxchip.port", String.valueOf(freePort(false)));
        System.setProperty("veldera.mxchip.cmd.port", String.valueOf(freePort(false)));
        Context context = RuntimeEnvironment.getApplication();
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.ipAddress = dhcp.gateway = 0x0100007f; // 127.0.0.1, little-endian as Android keeps it
        shadowOf((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setDhcpInfo(dhcp);

        // StubCloud is started on port 0, and the port it actually uses is read back through
        // cloud.port().
        cloud = StubCloud.start(0);
        uid = cloud.seedAccount("13800000001", "pwd", "installer", null);
        key = cloud.login("13800000001");
        // The collector is registered before init, so events posted while the SDK initialises are
        // collected too.
        EventBus.getDefault().register(events);
        sdk.init(context, cloudInfo(key), null);
    }

    @After
    public void tearDownSdk() {
        // The singleton's search and watch list are stopped first, while the bus and the cloud
        // they use are still there.
        sdk.abortWifiDeviceInit();
        sdk.clearWatchList(false);
        EventBus.getDefault().unregister(events);
        cloud.stop();
    }

    /** As MainNewActivity builds it: rest_url first, then the cloud's :6767 */
    protected CloudLinkInfo cloudInfo(String security) {
        // Both entries point at the same StubCloud, so whichever server the SDK tries will answer.
        return new CloudLinkInfo(uid, security).addTcpServer(new IpLinkInfo("127.0.0.1", cloud.port(), "", ""))
                .addTcpServer(new IpLinkInfo("127.0.0.1", cloud.port(), "", ""));
    }

    protected static Device device(String id, String locAddr) {
        Device device = new Device();
        device.setId(id);
        // svrType 1 matches the device records the tests put into the cloud.
        device.setSvrType(1);
        device.setLocAddr(locAddr);
        return device;
    }

    protected static List<Device> list(Device... devices) {
        return Lists.newArrayList(devices);
    }

    static int freePort(boolean udp) {
        // Binding port 0 lets the OS pick the port. The socket closes on return, so the port is
        // left free but not held. try-with-resources skips the null resource on close.
        try (ServerSocket tcp = udp ? null : new ServerSocket(0); DatagramSocket dgram = udp ? new DatagramSocket(0) : null) {
            return udp ? dgram.getLocalPort() : tcp.getLocalPort();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
