/*
 * Walks the network-setup path from the mine tab to the tips page and the configuration page, then
 * back to main, with a stub purifier answering on the local network. It checks that the typed
 * Wi-Fi password reaches the purifier and that the finish button appears after the device is
 * listed. Finishing must upload the location to the device record and save the same city locally.
 * Activities built through controllers are torn down in the finally block, together with the stub,
 * so a failed assertion leaves nothing running for later tests.
 */
package com.ixtatra.smartcustomer.activity;

import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.fasterxml.jackson.databind.JsonNode;
import com.ixtatra.smartcustomer.AppTestBase;
import com.ixtatra.smartcustomer.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import stubs.device.StubPurifier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ReadyConfigWifiActivityTest extends AppTestBase {

    /**
     * The id of the stub purifier's MAC as stored in the cloud device record.
     */
    private static final String DID = "c89346abcdef0000";

    @Test
    public void mineTabNetworkSetupPutsThePurifierOnWifiByEsptouchAndGoesHome() throws Exception {
        loggedInAs(PN);
        onWifi("HomeWiFi");
        LocationClient.setLocation(30.5, 114.3);
        StubPurifier purifier = new StubPurifier(ScanQrNewActivityTest.MAC, 9, "净水器").start();
        // Main is built through a controller rather than started, so the finally block can pause,
        // stop and destroy it.
        ActivityController<MainNewActivity> main = Robolectric.buildActivity(MainNewActivity.class).setup();
        // Stays null if the test fails before the configuration page is built, which is why the
        // finally block checks it.
        ActivityController<EasyConfigActivity> c = null;
        try {
            main.get().findViewById(R.id.fl_info).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            ListView menu = main.get().findViewById(R.id.lv_mine);
            // Position 1 of the mine list is the network-setup entry.
            menu.performItemClick(null, 1, 1); // 配置上网
            ReadyConfigWifiActivity tips = start(ReadyConfigWifiActivity.class, nextStarted(main.get(), ReadyConfigWifiActivity.class));
            assertEquals("第一步:WIFI配置提示", ((TextView) tips.findViewById(R.id.tv_title)).getText().toString());
            tips.findViewById(R.id.btn_submit).performClick();

            c = Robolectric.buildActivity(EasyConfigActivity.class, nextStarted(tips, EasyConfigActivity.class)).setup();
            EasyConfigActivity config = c.get();
            assertEquals("第二步:配置上网", ((TextView) config.findViewById(R.id.tv_title)).getText().toString());
            config.findViewById(R.id.rb_eif).performClick();
            ((EditText) config.findViewById(R.id.et_password)).setText("secret88");
            config.findViewById(R.id.btn_search).performClick();
            ListView list = config.findViewById(R.id.lv_device);
            waitFor("purifier listed", () -> list.getAdapter().getCount() == 1);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // 列出一秒后才有"完成"
            assertTrue(config.findViewById(R.id.btn_submit).isShown());
            // The password typed on the configuration page is what the stub purifier received.
            assertEquals("secret88", purifier.getPassword());

            config.findViewById(R.id.btn_submit).performClick(); // 完成: 上传位置, 回首页
            nextStarted(config, MainNewActivity.class);
            waitFor("location uploaded", () -> cloud.device(DID).path("extInfo").has("city"));
            JsonNode uploaded = cloud.device(DID).path("extInfo");
            // The geo x field is the latitude 30.5 given to setLocation, matched exactly with a
            // delta of 0.
            assertEquals(30.5, uploaded.path("geo").path("x").asDouble(), 0);
            SharedPreferences location = RuntimeEnvironment.getApplication().getSharedPreferences("location", 0);
            // The locally saved city must equal the city written into the device's extInfo, so
            // both come from the same location lookup.
            waitFor("city saved", () -> uploaded.path("city").asText().equals(location.getString("city", null)));
        } finally {
            // The stub is stopped first so its network listener never outlives the test.
            purifier.stop();
            if (c != null) {
                c.pause().stop().destroy();
            }
            main.pause().stop().destroy();
        }
    }
}
