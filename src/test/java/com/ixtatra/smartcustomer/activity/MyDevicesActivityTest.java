/*
 * Covers the list of bound devices. installThroughWizard binds a purifier to the account through
 * the last wizard page, and openMyDevices reaches the list from the mine tab. row renders one list
 * row and reads a text field from it. The tests check the order, the city names and the online
 * state of the rows, a reused row that must not keep the earlier row's city, and a state change
 * made while the page was closed. The SDK watch list is cleared after each test because the SDK
 * manager is a singleton shared across tests.
 */
package com.ixtatra.smartcustomer.activity;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.ixtatra.smartcustomer.AppTestBase;
import com.ixtatra.smartcustomer.R;
import com.ixtatra.smartcustomer.util.Comments;
import com.ixtatra.smartcustomer.util.MemoryCache;
import com.ixtatra.smartmgr.entities.db.Device;
import com.ixtatra.smartmgr.entities.def.DeviceExtInfo;
import com.ixtatra.smartmgr.entities.def.Point;
import com.veldera.iot.client.sdk.SdkDeviceManager;
import com.veldera.iot.client.sdk.mxchip.MxChipDeviceManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import stubs.device.StubPurifier;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class MyDevicesActivityTest extends AppTestBase {

    /**
     * This is the same device id the scan test expects for the stub purifier's MAC
     * C8:93:46:AB:CD:EF.
     */
    static final String DID = "c89346abcdef0000";

    @Before
    public void loggedIn() {
        loggedInAs(PN);
    }

    /** 点一下, 再跑完主线程消息 (也放开防连点) */
    static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void stopWatching() {
        // Only an initiated SDK has a watch list to clear. Tests that never opened the main screen
        // skip the call.
        if (SdkDeviceManager.INSTANCE.isInitiated()) {
            SdkDeviceManager.INSTANCE.clearWatchList(false);
        }
    }

    /** 安装向导选好了清泉 QR-500 的设备, 在最后一步 (微信二维码) 点"完成": 绑定到本账号 */
    public static void installThroughWizard(String id, String name, double lat, double lng) {
        // Clears the cache first so a device or QR left by an earlier install cannot mix into this
        // one.
        MemoryCache.clear();
        Device device = new Device();
        device.setId(id);
        device.setName(name);
        device.setSvrType(1);
        device.setNwkStatus(2);
        device.setExtInfo(new DeviceExtInfo());
        device.getExtInfo().setGeo(new Point(lat, lng));
        device.getExtInfo().setMatchBrand("清泉");
        device.getExtInfo().setMatchVer("QR-500");
        MemoryCache.setDevice(device);
        // Clicking complete on the QR page binds the cached device. Waiting for its id in
        // Comments.deviceList makes sure the bind has finished before the next install or
        // assertion.
        click(start(QRActivity.class, null).findViewById(R.id.btn_complete));
        waitFor("bound", () -> Comments.deviceList.stream().anyMatch(d -> d.getId().equals(id)));
    }

    /** 主页 - 我的 - 我的设备 */
    static ActivityController<MyDevicesActivity> openMyDevices() throws Exception {
        // Wi-Fi is set before main starts, because main is started anew here.
        onWifi("home-wifi");
        MainNewActivity main = start(MainNewActivity.class, null);
        click(main.findViewById(R.id.fl_info));
        // Position 3 of the mine list is the entry named in the comment above.
        shadowOf((ListView) main.findViewById(R.id.lv_mine)).performItemClick(3);
        // The started intent is rebuilt into a controller so callers can drive the page's
        // lifecycle, as the reopen test does.
        return Robolectric.buildActivity(MyDevicesActivity.class, nextStarted(main, MyDevicesActivity.class)).setup();
    }

    static String row(MyDevicesActivity page, int position, int id) {
        ListView list = page.findViewById(R.id.lv_my_devices);
        // Passing null as the convert view makes the adapter build a fresh row each call, so no
        // earlier row's state carries over.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    @Test
    public void purifiersInstalledThroughTheWizardAreListedOnceEachWithTheirLocation() throws Exception {
        installThroughWizard(DID, "清泉净水器", 39.9042, 116.4074);
        installThroughWizard("c89346abcdef0001", "厨房净水器", 31.2304, 121.4737);
        // Keeps the object itself, so the wait below can detect a replacement by identity rather
        // than by field values.
        Device installed = Comments.deviceList.get(0);

        onWifi("home-wifi"); // 第一台再配置上网: /dev/upl 的答复替换它
        LocationClient.setLocation(39.9042, 116.4074);
        StubPurifier purifier = new StubPurifier("C8:93:46:AB:CD:EF", 9, "清泉净水器").start();
        try {
            start(MainNewActivity.class, null);
            EasyConfigActivity config = start(EasyConfigActivity.class, new Intent().putExtra("type", 7));
            ((RadioButton) config.findViewById(R.id.rb_eif)).setChecked(true);
            click(config.findViewById(R.id.btn_search));
            ListView found = config.findViewById(R.id.lv_device);
            waitFor("found device", () -> found.getAdapter().getCount() > 0);
            shadowOf(found).performItemClick(0);
        } finally {
            purifier.stop();
        }
        // The first entry counts as replaced only when it is a different object, which shows the
        // reconfiguration reply arrived.
        waitFor("/dev/upl", () -> Comments.deviceList.get(0) != installed);
        cloud.setOnline(DID, true);

        MyDevicesActivity page = openMyDevices().get();
        // Two rows, not three: the reconfigured first purifier replaced its entry instead of being
        // added again.
        assertEquals(2, ((ListView) page.findViewById(R.id.lv_my_devices)).getCount());
        assertEquals("清泉净水器", row(page, 0, R.id.tv_name));
        // The Beijing coordinates given at install, 39.9042 and 116.4074, render as that city in
        // the location column.
        assertEquals("北京市", row(page, 0, R.id.tv_location));
        assertEquals("厨房净水器", row(page, 1, R.id.tv_name));
        assertEquals("上海市", row(page, 1, R.id.tv_location));
        waitFor("online", () -> "在线".equals(row(page, 0, R.id.tv_status)));
    }

    /** 列表滚动时行被复用: 没有位置的设备 (离各城市都远) 不显示上一台的位置 */
    @Test
    public void aReusedRowShowsNoLocationOfTheDeviceBefore() throws Exception {
        installThroughWizard(DID, "清泉净水器", 39.9042, 116.4074);
        installThroughWizard("c89346abcdef0001", "海上净水器", 0, 0);
        cloud.setOnline(DID, true);
        MyDevicesActivity page = openMyDevices().get();
        waitFor("online", () -> "在线".equals(row(page, 0, R.id.tv_status)));
        ListView list = page.findViewById(R.id.lv_my_devices);
        // Row 0, which shows a city, is rendered first and then passed as the convert view for row
        // 1, whose location is 0, 0. Its location text must come out empty.
        View reused = list.getAdapter().getView(0, null, list);
        assertEquals("", ((TextView) list.getAdapter().getView(1, reused, list).findViewById(R.id.tv_location)).getText().toString());
    }

    /** 页面关着时设备离线, SDK 那时报的变化页面没听到; 再打开时 SDK 全部重报 */
    @Test
    public void aReopenedPageShowsTheStateThatChangedWhileItWasClosed() throws Exception {
        installThroughWizard(DID, "清泉净水器", 39.9042, 116.4074);
        cloud.setOnline(DID, true);
        ActivityController<MyDevicesActivity> page = openMyDevices();
        waitFor("online", () -> "在线".equals(row(page.get(), 0, R.id.tv_status)));
        // Fully destroys the page so it stops hearing SDK changes before the device goes offline.
        page.pause().stop().destroy();

        long offline = System.currentTimeMillis();
        cloud.setOnline(DID, false);
        // Waits for an SDK sync later than the offline switch, so the change was reported while
        // the page was closed. The reopened page must then show it.
        waitFor("SDK synced since", () -> MxChipDeviceManager.INSTANCE.getLastSyncTime() > offline);
        MyDevicesActivity again = start(MyDevicesActivity.class, null);
        waitFor("offline", () -> "离线".equals(row(again, 0, R.id.tv_status)));
    }
}
