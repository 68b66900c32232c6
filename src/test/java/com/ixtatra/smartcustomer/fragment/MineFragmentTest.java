/*
 * Walks the Mine tab. It shows the nickname, opens the settings, WiFi setup and about screens from
 * its menu, and on logout clears the saved device id and key. A second account then sees none of
 * the first account's devices or account details.
 */
package com.ixtatra.smartcustomer.fragment;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.ixtatra.smartcustomer.AppTestBase;
import com.ixtatra.smartcustomer.R;
import com.ixtatra.smartcustomer.activity.CopyRightActivity;
import com.ixtatra.smartcustomer.activity.LoginNewActivity;
import com.ixtatra.smartcustomer.activity.MainNewActivity;
import com.ixtatra.smartcustomer.activity.MyDevicesActivityTest;
import com.ixtatra.smartcustomer.activity.ReadyConfigWifiActivity;
import com.ixtatra.smartcustomer.activity.SettingActivity;
import com.ixtatra.smartcustomer.util.Comments;

import org.junit.Test;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MineFragmentTest extends AppTestBase {

    private static String accountNumber(SettingActivity setting) {
        ListView list = (ListView) setting.findViewById(R.id.lv_account);
        // The account list fills from /acc/view, so four rows mean the answer has arrived. Row 0's
        // value is the account number.
        waitFor("/acc/view", () -> list.getCount() == 4);
        // getView builds the row directly, so the value can be read without laying out the list.
        return ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_value)).getText().toString();
    }

    /** 退出后换另一个账号登录: 上个账号的设备和设置里的账号信息都不留下 */
    @Test
    public void mineShowsTheNicknameOpensEachMenuScreenAndLogsOutLeavingNothingForTheNextAccount() {
        loggedInAs(PN);
        MyDevicesActivityTest.installThroughWizard("c89346abcdef0000", "清泉净水器", 39.9042, 116.4074);
        assertEquals(PN, accountNumber(start(SettingActivity.class, null)));
        prefs().nickName("演示安装工");
        MainNewActivity main = start(MainNewActivity.class, null);
        main.findViewById(R.id.fl_info).performClick();
        // Idling runs the work the click posted before the nickname is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("演示安装工", ((TextView) main.findViewById(R.id.tv_nick_name)).getText().toString());

        // Menu keys mapped to the screen each must open. Items with other keys are skipped.
        Map<String, Class<?>> screens = Map.of("设置", SettingActivity.class, "配置上网", ReadyConfigWifiActivity.class,
                "关于我们", CopyRightActivity.class);
        ListView menu = (ListView) main.findViewById(R.id.lv_mine);
        int opened = 0;
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            Class<?> screen = screens.get(((Map<?, ?>) menu.getAdapter().getItem(i)).get("key"));
            if (screen != null) {
                menu.performItemClick(null, i, i);
                Intent started = shadowOf(main).getNextStartedActivity();
                assertEquals(screen.getName(), started.getComponent().getClassName());
                opened++;
            }
        }
        // Every mapped screen must have been reached once, so a missing menu label fails here.
        assertEquals(screens.size(), opened);

        main.findViewById(R.id.btn_logout).performClick();
        assertEquals(LoginNewActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals("", prefs().deviceId());
        assertEquals("", prefs().securityKey());
        assertTrue(main.isFinishing());

        // A second account seeded in the cloud. Logging in as it must find an empty device list
        // and its own number in the settings.
        cloud.seedAccount("13900000002", "654321", "李四", null);
        loggedInAs("13900000002");
        assertTrue(Comments.deviceList.isEmpty());
        assertEquals("13900000002", accountNumber(start(SettingActivity.class, null)));
    }
}
