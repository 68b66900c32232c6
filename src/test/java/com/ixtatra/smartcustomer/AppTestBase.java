/*
 * Base class for Robolectric tests against a stub cloud that is started once and then shared.
 * Before each test it resets the stub's data and clears static state that outlives a test. After
 * each test it detaches leftover app subscribers from EventBus and waits for a background device
 * lookup to end. Helpers store a logged-in account in preferences and pump the main looper until a
 * condition holds. Others fetch the next started activity and fake a WiFi connection on loopback.
 */
package com.ixtatra.smartcustomer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.baidu.location.LocationClient;
import com.ixtatra.smartcustomer.activity.EasyConfigActivity;
import com.ixtatra.smartcustomer.util.Comments;
import com.ixtatra.smartcustomer.util.UserPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.lang.reflect.Field;
import java.net.DatagramSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import com.veldera.iot.client.sdk.mxchip.MxChipDeviceManager;

import butterknife.internal.DebouncingOnClickListener;
import de.devland.esperandro.Esperandro;
import de.greenrobot.event.EventBus;
import stubs.cloud.StubCloud;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * 应用测试基类：替身云服务跑在 rest_url 指向的 127.0.0.1:6767，每个测试前复位云端数据、偏好设置和定位。
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected static final String PN = "13800000000";
    protected static final String PWD = "123456";

    /**
     * Static, so one stub and its port serve every test class in the JVM. It is started on first
     * use and not stopped here.
     */
    protected static StubCloud cloud;

    @Before
    public void resetWorld() throws Exception {
        if (cloud == null) {
            cloud = StubCloud.start(StubCloud.DEFAULT_PORT);
        }
        cloud.reset();
        // Nulls Esperandro's static instance by reflection, so prefs() does not reuse a
        // preferences object built in an earlier test.
        Field instance = Esperandro.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        Field clicks = DebouncingOnClickListener.class.getDeclaredField("enabled"); // 上个测试点击后留下的防抖锁
        clicks.setAccessible(true);
        clicks.set(null, true);
        // Clears the fake position and the shared device list, which are static and would
        // otherwise carry over.
        LocationClient.clearLocation();
        Comments.deviceList.clear();
    }

    /**
     * 本测试的后台工作不带进下个测试: 没销毁的页面还挂在 EventBus 上, 会接下个测试里 SDK 的事件; 搜索页的云端查询
     * EasyConfigActivity.getDevice 页面关了还带着本测试的登录再查十几秒, 下个测试重新登录后云端答 -99, 页面就把那个测试的登录清掉了
     */
    @After
    public void settle() throws Exception {
        EventBus bus = EventBus.getDefault();
        // Reads EventBus's private subscriber map by reflection. The keys are copied under the bus
        // lock so that unregister can change the map while the loop runs.
        Field subscribers = EventBus.class.getDeclaredField("typesBySubscriber");
        subscribers.setAccessible(true);
        List<Object> pages;
        synchronized (bus) {
            pages = new ArrayList<>(((Map<?, ?>) subscribers.get(bus)).keySet());
        }
        for (Object page : pages) {
            // Only app classes are unregistered; library subscribers stay.
            if (page.getClass().getName().startsWith("com.ixtatra.smartcustomer.")) {
                bus.unregister(page);
            }
        }
        // Polls every 50 ms for at most 20 seconds. On timeout it returns without failing the
        // test.
        long end = System.currentTimeMillis() + 20000;
        while (searching() && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
    }

    /**
     * Finds a running lookup by scanning every live thread's stack for a frame in
     * EasyConfigActivity.getDevice.
     */
    private static boolean searching() {
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (StackTraceElement frame : stack) {
                if (frame.getClassName().equals(EasyConfigActivity.class.getName()) && frame.getMethodName().equals("getDevice")) {
                    return true;
                }
            }
        }
        return false;
    }

    protected UserPreferences prefs() {
        // Binds the preferences to the current test's Robolectric application.
        return Esperandro.getPreferences(UserPreferences.class, RuntimeEnvironment.getApplication());
    }

    /** 以替身云上的账号登录，如登录页保存的一样 */
    protected void loggedInAs(String pn) {
        // Points the app at the loopback stub, then stores the account id and the key that the
        // stub returns on login.
        UserPreferences preferences = prefs();
        preferences.serverAddress("127.0.0.1");
        preferences.deviceId(cloud.account(pn).get("id").asText());
        preferences.securityKey(cloud.login(pn));
    }

    /** 一边跑主线程消息，一边等后台网络线程，直到条件成立 */
    protected static void waitFor(String what, BooleanSupplier condition) {
        // Runs the queued main-looper tasks each round, so results posted by background threads
        // are delivered. It polls every 20 ms for 15 seconds and then fails, naming what it waited
        // for.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Restores the interrupt flag; the loop keeps polling until the deadline.
                Thread.currentThread().interrupt();
            }
        }
        fail("timed out waiting for " + what);
    }

    /** 等待并取出下一个被启动的页面 */
    protected static Intent nextStarted(Activity from, Class<? extends Activity> expected) {
        // A one-slot array lets the lambda hand the matching intent back.
        final Intent[] started = new Intent[1];
        waitFor(expected.getSimpleName(), () -> {
            Intent intent = shadowOf(from).getNextStartedActivity();
            // Started intents for other activities are consumed and dropped, so a later call will
            // not see them.
            while (intent != null && !expected.getName().equals(intent.getComponent().getClassName())) {
                intent = shadowOf(from).getNextStartedActivity();
            }
            started[0] = intent;
            return intent != null;
        });
        return started[0];
    }

    protected static <T extends Activity> T start(Class<T> clazz, Intent intent) {
        // setup() takes the activity through create, start, resume and visible.
        return Robolectric.buildActivity(clazz, intent).setup().get();
    }

    /** 手机接入 WiFi (ssid, 本机 127.0.0.1)；EasyLink/Esptouch 与替身净水器 stubs.device.StubPurifier 都走回环空闲端口 */
    protected static void onWifi(String ssid) throws Exception {
        for (String key : new String[]{"veldera.easylink.v3.port", "veldera.easylink.server.port", "veldera.mxchip.port",
                "veldera.mxchip.cmd.port", "esptouch.port", "esptouch.target"}) {
            if (System.getProperty(key) == null) {
                try (DatagramSocket socket = new DatagramSocket(0)) {
                    System.setProperty(key, (key.endsWith("target") ? "127.0.0.1:" : "") + socket.getLocalPort());
                }
            }
        }
        System.setProperty("veldera.easylink.interface", "lo");
        System.setProperty("veldera.easylink.v3.host", "127.0.0.1");
        System.setProperty("veldera.easylink.server.host", "127.0.0.1");
        Context app = RuntimeEnvironment.getApplication();
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.ipAddress = dhcp.gateway = 0x0100007f;
        shadowOf(wifi).setDhcpInfo(dhcp);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(wifi).setConnectionInfo(info);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Puts this test's application into the SDK singleton before any search starts.
        Field context = MxChipDeviceManager.class.getDeclaredField("context"); // SDK 单例留着上个测试的 Application
        context.setAccessible(true);
        context.set(MxChipDeviceManager.INSTANCE, app);
    }
}
