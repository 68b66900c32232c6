/*
 * Covers the main screen of a logged-in account. The first test seeds a location and a newer app
 * version, then checks four results: the device SDK is initiated with the stored id, key and local
 * server, the location reaches the account and the saved city, the version dialog appears, and the
 * two tabs swap fragments. The second test makes the cloud refuse the stored key. It checks that
 * opening main then returns to login with the server's message and clears the key, the device list
 * and the cached user.
 */
package com.ixtatra.smartcustomer.activity;

import android.os.Looper;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.ixtatra.smartcustomer.AppTestBase;
import com.ixtatra.smartcustomer.R;
import com.ixtatra.smartcustomer.entity.User;
import com.ixtatra.smartcustomer.fragment.HomeFragment;
import com.ixtatra.smartcustomer.fragment.MineFragment;
import com.ixtatra.smartcustomer.util.Comments;
import com.ixtatra.smartcustomer.util.MemoryCache;
import com.ixtatra.smartmgr.entities.db.Device;
import com.veldera.iot.client.sdk.SdkDeviceManager;
import com.veldera.iot.client.sdk.mxchip.MxChipDeviceManager;
import com.veldera.iot.wifi.initiator.easylink.dto.CloudLinkInfo;
import com.veldera.iot.wifi.initiator.easylink.dto.IpLinkInfo;

import com.google.common.base.Optional;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainNewActivityTest extends AppTestBase {

    @Test
    public void mainInitsTheSdkSendsTheLocationChecksTheVersionAndSwitchesTabs() throws Exception {
        loggedInAs(PN);
        // The location and version are seeded before start, so they are in place for whatever the
        // screen does as it opens.
        LocationClient.setLocation(30.27, 120.16);
        cloud.setVersion("INSTALLER", 2, "2.0", "修复若干问题", "http://127.0.0.1:6767/app/smart-customer.apk");
        MainNewActivity main = start(MainNewActivity.class, null);

        assertTrue(SdkDeviceManager.INSTANCE.isInitiated());
        // The link info sits in a private field of the SDK singleton, so reflection is the only
        // way to read it. The cast to Optional is unchecked.
        Field field = MxChipDeviceManager.class.getDeclaredField("cloudLinkInfo");
        field.setAccessible(true);
        CloudLinkInfo info = ((Optional<CloudLinkInfo>) field.get(MxChipDeviceManager.INSTANCE)).get();
        assertEquals(prefs().deviceId(), info.getUserId());
        assertEquals(prefs().securityKey(), info.getToken());
        // Every TCP server handed to the SDK must be the local address the tests run the cloud on.
        for (IpLinkInfo server : info.getTcpServers()) {
            assertEquals("127.0.0.1:6767", server.getIpv4() + ":" + server.getPort());
        }

        waitFor("city", () -> "杭州市".equals(main.getSharedPreferences("location", 0).getString("city", null)));
        // The geo x field carries the first argument given to setLocation, 30.27, compared with a
        // tolerance of 1e-9.
        assertEquals(30.27, cloud.account(PN).get("geo").get("x").asDouble(), 1e-9);

        // Runs three seconds of queued main-thread work before waiting for the version dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        waitFor("version dialog", () -> ShadowDialog.getLatestDialog() != null);
        TextView msg = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt_msg);
        assertTrue(msg.getText().toString().startsWith("最新版本：2.0"));

        // Each tab click is followed by idling the main looper so the fragment transaction commits
        // before the content frame is inspected.
        main.findViewById(R.id.fl_info).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fl_content) instanceof MineFragment);
        assertTrue(main.findViewById(R.id.tv_info).isSelected());
        main.findViewById(R.id.fl_home).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fl_content) instanceof HomeFragment);
    }

    @Test
    public void keyRefusedByTheCloudLogsOutWithTheMessage() {
        loggedInAs(PN);
        cloud.login(PN); // 在另一台设备登录: 本机的安全码失效
        // Seeds a device and a cached user so the assertions at the end can prove the logout
        // cleared both.
        Comments.deviceList.add(new Device());
        MemoryCache.setUser(new User());
        MainNewActivity main = start(MainNewActivity.class, null);

        nextStarted(main, LoginNewActivity.class);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("您的帐号已在另一台设备登录"));
        assertEquals("", prefs().securityKey());
        assertTrue(main.isFinishing());
        assertTrue(Comments.deviceList.isEmpty()); // 下个账号看不到这个账号的设备和账号信息
        assertNull(MemoryCache.getUser());
    }
}
