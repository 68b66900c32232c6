package com.ixtatra.smartcustomer.activity;

import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.ixtatra.smartcustomer.AppTestBase;
import com.ixtatra.smartcustomer.R;
import com.ixtatra.smartcustomer.util.Comments;
import com.ixtatra.smartcustomer.util.MemoryCache;
import com.ixtatra.smartmgr.entities.db.Device;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import stubs.device.StubPurifier;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class EasyConfigActivityTest extends AppTestBase {

    @Test
    public void wizardPutsThePurifierOnWifiAndTheCodesFlowPicksTheNextScreen() throws Exception {
        MemoryCache.clear();
        Comments.step = 1;
        loggedInAs(PN);
        onWifi("HomeWiFi");
        LocationClient.setLocation(30.5, 114.3);
        MemoryCache.setQr(ScanQrNewActivityTest.qr(1, 1));
        StubPurifier purifier = new StubPurifier(ScanQrNewActivityTest.MAC, 9, "净水器").start();
        ActivityController<MainNewActivity> main = Robolectric.buildActivity(MainNewActivity.class).create(); // 启动 SDK
        ActivityController<EasyConfigActivity> c = Robolectric.buildActivity(EasyConfigActivity.class).setup();
        try {
            EasyConfigActivity wizard = c.get();
            assertEquals("第二步:搜索设备", ((TextView) wizard.findViewById(R.id.tv_title)).getText().toString());
            ((EditText) wizard.findViewById(R.id.et_password)).setText("secret88");
            wizard.findViewById(R.id.btn_search).performClick();
            ListView list = wizard.findViewById(R.id.lv_device);
            waitFor("purifier listed", () -> list.getAdapter().getCount() == 1);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // 列出一秒后才有"下一步"
            assertEquals("HomeWiFi", purifier.getSsid());
            Device device = (Device) list.getAdapter().getItem(0);
            assertEquals("清泉净水器", device.getName()); // 服务器 /dev/wp/kb 上的记录
            assertEquals("QQ001", device.getExtInfo().getSeller());
            assertEquals(30.5, device.getExtInfo().getGeo().getX(), 0);

            wizard.findViewById(R.id.btn_submit).performClick();
            nextStarted(wizard, WaterMaleConfigNewActivity.class);
            assertEquals(device, MemoryCache.getDevice());
        } finally {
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
}
