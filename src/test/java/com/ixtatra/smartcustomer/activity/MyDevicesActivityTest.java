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
import com.veldera.iot.client.sdk.SdkDeviceManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;



import stubs.device.StubPurifier;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class MyDevicesActivityTest extends AppTestBase {

    static final String DID = "c89346abcdef0000";

    @Before
    public void noDevices() throws Exception {
        Comments.deviceList.clear();
        loggedInAs(PN);
    }

    /** 点一下, 再跑完主线程消息 (也放开防连点) */
    static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void stopWatching() {
        if (SdkDeviceManager.INSTANCE.isInitiated()) {
            SdkDeviceManager.INSTANCE.clearWatchList(false);
        }
    }

    /** 主页 - 我的 - 我的设备 */
    static MyDevicesActivity openMyDevices() throws Exception {
        onWifi("home-wifi");
        MainNewActivity main = start(MainNewActivity.class, null);
        click(main.findViewById(R.id.fl_info));
        shadowOf((ListView) main.findViewById(R.id.lv_mine)).performItemClick(3);
        return start(MyDevicesActivity.class, nextStarted(main, MyDevicesActivity.class));
    }

    static String row(MyDevicesActivity page, int position, int id) {
        ListView list = page.findViewById(R.id.lv_my_devices);
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    @Test
    public void listsTheInstalledPurifierWithItsLocationAndTheStateTheSdkReports() throws Exception {
        onWifi("home-wifi");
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
        waitFor("/dev/upl", () -> !Comments.deviceList.isEmpty());
        cloud.setOnline(DID, true);

        MyDevicesActivity page = openMyDevices();
        assertEquals("清泉净水器", row(page, 0, R.id.tv_name));
        assertEquals("北京市", row(page, 0, R.id.tv_location));
        waitFor("online", () -> "在线".equals(row(page, 0, R.id.tv_status)));
    }
}
