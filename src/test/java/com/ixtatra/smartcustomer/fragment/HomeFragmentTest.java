/*
 * Exercises the home page's device search inside MainNewActivity. It covers the WiFi name shown,
 * the password sent to a purifier found on the network, and the messages when there is no WiFi or
 * no device. It also covers how a found-device event from the SDK reaches the list. Each test
 * builds the activity with Robolectric and tears it down at the end.
 */
package com.ixtatra.smartcustomer.fragment;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixtatra.smartcustomer.AppTestBase;
import com.ixtatra.smartcustomer.R;
import com.ixtatra.smartcustomer.activity.MainNewActivity;
import com.ixtatra.smartcustomer.activity.WaterMaleConfigActivity;
import com.ixtatra.smartmgr.entities.db.Device;
import com.veldera.iot.client.sdk.event.outgoing.SdkFoundDeviceEvent;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import stubs.device.StubPurifier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class HomeFragmentTest extends AppTestBase {

    @Test
    public void searchListsTheStandInPurifierAndNextOpensItsConfig() throws Exception {
        loggedInAs(PN);
        onWifi("HomeWiFi");
        // A purifier answering on the network with this MAC, type and name. Its getters report
        // what the app sent to it.
        StubPurifier purifier = new StubPurifier("C8:93:46:AB:CD:EF", 9, "清泉净水器").start();
        ActivityController<MainNewActivity> main = Robolectric.buildActivity(MainNewActivity.class).setup();
        try {
            MainNewActivity home = main.get();
            assertEquals("HomeWiFi", ((TextView) home.findViewById(R.id.tv_ssid)).getText().toString());
            ((EditText) home.findViewById(R.id.et_password)).setText("secret88");
            // Search hands the SSID and the typed password to the device, and the list fills once
            // the device is found.
            home.findViewById(R.id.btn_search).performClick();
            ListView list = home.findViewById(R.id.lv_device);
            waitFor("purifier listed", () -> list.getAdapter().getCount() == 1);
            assertEquals("HomeWiFi", purifier.getSsid());
            assertEquals("secret88", purifier.getPassword());
            // With a device listed, next opens its configuration screen.
            home.findViewById(R.id.btn_submit).performClick();
            nextStarted(home, WaterMaleConfigActivity.class);
        } finally {
            purifier.stop();
            main.pause().stop().destroy();
        }
    }

    @Test
    public void withoutWifiOrWithoutDeviceTheAppSaysSo() {
        loggedInAs(PN);
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Having no WiFi network info at all is the no-WiFi case.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        ActivityController<MainNewActivity> main = Robolectric.buildActivity(MainNewActivity.class).setup();
        MainNewActivity home = main.get();
        assertEquals("无WiFi网络", ((TextView) home.findViewById(R.id.tv_ssid)).getText().toString());
        home.findViewById(R.id.btn_search).performClick();
        assertEquals("请先接入WiFi网络", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle(); // butterknife 的防连点
        // With the list empty, next is refused and no activity starts.
        home.findViewById(R.id.btn_submit).performClick();
        assertEquals("未能发现设备，不能进入下一步", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());
        main.pause().stop().destroy();
    }

    /** SDK 在自己的线程上报告找到设备: 列表的数据只在主线程上改, ListView 不会在背后被改动 */
    @Test
    public void deviceFoundOnTheSdksThreadIsListedOnTheMainThread() throws Exception {
        loggedInAs(PN);
        ActivityController<MainNewActivity> main = Robolectric.buildActivity(MainNewActivity.class).setup();
        ListView list = main.get().findViewById(R.id.lv_device);
        Device device = new Device();
        device.setId("c89346abcdef0000");
        device.setType(9);
        // Posts the event from a thread other than the main one.
        Thread sdk = new Thread(() -> EventBus.getDefault().post(new SdkFoundDeviceEvent(device)));
        sdk.start();
        sdk.join();
        // The sleep gives any delivery made off the main thread time to land. The count must still
        // be 0 because the list update waits in the main looper, and it becomes 1 only after that
        // looper runs.
        Thread.sleep(500);
        assertEquals(0, list.getAdapter().getCount());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, list.getAdapter().getCount());
        main.pause().stop().destroy();
    }

    /** WiFi 开着但没连上任何网络: 当作没有 WiFi, 不去读不存在的连接 */
    @Test
    public void wifiSwitchedOnButJoinedToNoNetworkIsNoWifi() {
        loggedInAs(PN);
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Available WiFi in the DISCONNECTED state. The arguments are detailed state, type,
        // subtype, isAvailable and state.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        ActivityController<MainNewActivity> main = Robolectric.buildActivity(MainNewActivity.class).setup();
        assertEquals("无WiFi网络", ((TextView) main.get().findViewById(R.id.tv_ssid)).getText().toString());
        main.pause().stop().destroy();
    }
}
