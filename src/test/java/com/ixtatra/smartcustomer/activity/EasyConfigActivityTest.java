/*
 * Drives the device search page against a stub purifier and the stub cloud. A WiFi purifier is
 * found over loopback, receives the phone's SSID, and is looked up in the cloud. A GPRS code is
 * looked up as soon as the page opens. Other tests cover the missing-location dialog, a code
 * without a tag, and restarting a search while a cloud reply is pending. Every test destroys its
 * activities, so no search carries into the next test.
 */
package com.ixtatra.smartcustomer.activity;

import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.ixtatra.smartcustomer.AppTestBase;
import com.ixtatra.smartcustomer.R;
import com.ixtatra.smartcustomer.util.Comments;
import com.ixtatra.smartcustomer.util.HttpHandler;
import com.ixtatra.smartcustomer.util.MemoryCache;
import com.ixtatra.smartmgr.common.util.DeviceUtils;
import com.ixtatra.smartmgr.entities.db.Device;
import com.ixtatra.smartmgr.entities.def.QRFlowItem;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import stubs.device.StubPurifier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class EasyConfigActivityTest extends AppTestBase {

    @Test
    public void wizardPutsThePurifierOnWifiAndTheCodesFlowPicksTheNextScreen() throws Exception {
        StubPurifier purifier = readyToSearch();
        ActivityController<MainNewActivity> main = Robolectric.buildActivity(MainNewActivity.class).create(); // 启动 SDK
        ActivityController<EasyConfigActivity> c = Robolectric.buildActivity(EasyConfigActivity.class).setup();
        try {
            EasyConfigActivity wizard = c.get();
            assertEquals("第二步:搜索设备", ((TextView) wizard.findViewById(R.id.tv_title)).getText().toString());
            ((EditText) wizard.findViewById(R.id.et_password)).setText("secret88");
            wizard.findViewById(R.id.btn_search).performClick();
            ListView list = wizard.findViewById(R.id.lv_device);
            // The search runs on background threads, so waitFor pumps the main looper until the
            // adapter holds the single stub device.
            waitFor("purifier listed", () -> list.getAdapter().getCount() == 1);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // 列出一秒后才有"下一步"
            // The purifier received the SSID set by onWifi.
            assertEquals("HomeWiFi", purifier.getSsid());
            Device device = (Device) list.getAdapter().getItem(0);
            assertEquals("清泉净水器", device.getName()); // 服务器 /dev/wp/kb 上的记录
            assertEquals("QQ001", device.getExtInfo().getSeller());
            assertEquals(30.5, device.getExtInfo().getGeo().getX(), 0);

            wizard.findViewById(R.id.btn_submit).performClick();
            nextStarted(wizard, WaterMaleConfigNewActivity.class);
            // Submitting puts the listed device in MemoryCache for the next screen.
            assertEquals(device, MemoryCache.getDevice());
        } finally {
            // Runs in finally, so a failing test still stops the purifier and destroys both
            // activities.
            purifier.stop();
            c.pause().stop().destroy();
            main.destroy();
        }
    }

    /** GPRS 设备 (二维码 nwk 7): 打开页面即向云端查询, 云端认识的设备每次都列出 */
    @Test
    public void gprsDeviceTheCloudKnowsIsListedEachTime() throws Exception {
        loggedInAs(PN);
        LocationClient.setLocation(30.5, 114.3);
        // MemoryCache is cleared each round, so no round starts with the previous round's cached
        // state.
        for (int i = 0; i < 3; i++) {
            MemoryCache.clear();
            ActivityController<EasyConfigActivity> c = Robolectric.buildActivity(EasyConfigActivity.class,
                    ScanQrNewActivityTest.scan(ScanQrNewActivityTest.qr(1, 7))).setup();
            ListView list = c.get().findViewById(R.id.lv_device);
            waitFor("GPRS device listed", () -> list.getAdapter().getCount() == 1);
            assertEquals("清泉净水器", ((Device) list.getAdapter().getItem(0)).getName());
            c.pause().stop().destroy();
        }
    }

    /** 定位结果由应用广播给本页: 定位不到时弹出定位失败的对话框 */
    @Test
    public void withoutAPositionTheLocationDialogShows() {
        MemoryCache.clear();
        loggedInAs(PN);
        ActivityController<EasyConfigActivity> c = Robolectric.buildActivity(EasyConfigActivity.class).setup();
        // No position is set, so the location cleared in resetWorld stays empty. Idling lets the
        // failure dialog appear.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(WizardTestBase.dialogShows("获取定位信息失败"));
        c.pause().stop().destroy();
    }

    /** 没有经销商标记(tag)的二维码也是有效的, 下一步照常进入选机型 */
    @Test
    public void codeWithoutTagGoesOnToTheNextStep() throws Exception {
        MemoryCache.clear();
        loggedInAs(PN);
        LocationClient.setLocation(30.5, 114.3);
        QRFlowItem qr = ScanQrNewActivityTest.qr(1, 7);
        // Dropping the tag changes the signed fields, so the signature is computed again to match
        // them.
        qr.setTag(null);
        qr.setSign(DeviceUtils.generateSignature(qr));
        ActivityController<EasyConfigActivity> c = Robolectric.buildActivity(EasyConfigActivity.class,
                ScanQrNewActivityTest.scan(qr)).setup();
        EasyConfigActivity wizard = c.get();
        ListView list = wizard.findViewById(R.id.lv_device);
        waitFor("GPRS device listed", () -> list.getAdapter().getCount() == 1);
        wizard.findViewById(R.id.btn_submit).performClick();
        nextStarted(wizard, WaterMaleConfigNewActivity.class);
        c.pause().stop().destroy();
    }

    /** 云端的回复到来前停止并重新搜索: 那条回复属于上次搜索, 不能让页面崩溃 */
    @Test
    public void searchStartedAgainWhileTheCloudIsAskedGoesOn() throws Exception {
        StubPurifier purifier = readyToSearch();
        ActivityController<MainNewActivity> main = Robolectric.buildActivity(MainNewActivity.class).create();
        ActivityController<EasyConfigActivity> c = Robolectric.buildActivity(EasyConfigActivity.class).setup();
        try {
            EasyConfigActivity wizard = c.get();
            wizard.findViewById(R.id.btn_search).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            long end = System.currentTimeMillis() + 15000; // 找到设备 4 秒后向云端查询, 等回复排进主线程
            // Polls the handler's queue instead of idling the looper. The cloud reply stays
            // queued, unhandled, until after the search is restarted.
            while (!wizard.getDeviceInfoFromServerHandler.hasMessages(HttpHandler.MSG_SUCCESS)
                    && System.currentTimeMillis() < end) {
                Thread.sleep(20);
            }
            assertTrue(wizard.getDeviceInfoFromServerHandler.hasMessages(HttpHandler.MSG_SUCCESS));
            wizard.easyConfig(); // 停止
            Thread.sleep(500); // 等 SDK 停下
            wizard.easyConfig(); // 重新搜索
            shadowOf(Looper.getMainLooper()).idle(); // 上次搜索的回复到来
            // The stale reply was handled without a crash, and the new search is still running, as
            // the button label shows.
            assertEquals("停止搜索", ((TextView) wizard.findViewById(R.id.btn_search)).getText().toString());
            Thread.sleep(500);
            wizard.easyConfig(); // 停止, 搜索不带进下个测试
        } finally {
            purifier.stop();
            c.pause().stop().destroy();
            main.destroy();
        }
    }

    /** 已登录, 连着 WiFi, 有位置, 扫了 WiFi 净水器的码, 旁边有一台净水器 */
    private StubPurifier readyToSearch() throws Exception {
        MemoryCache.clear();
        // Set here because it is static and resetWorld does not reset it.
        Comments.step = 1;
        loggedInAs(PN);
        onWifi("HomeWiFi");
        LocationClient.setLocation(30.5, 114.3);
        MemoryCache.setQr(ScanQrNewActivityTest.qr(1, 1));
        // Returns the purifier already started; the caller must stop it.
        return new StubPurifier(ScanQrNewActivityTest.MAC, 9, "净水器").start();
    }
}
