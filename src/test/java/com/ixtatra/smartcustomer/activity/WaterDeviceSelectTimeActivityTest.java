package com.ixtatra.smartcustomer.activity;

import android.app.Dialog;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.ixtatra.smartcustomer.AppTestBase;
import com.ixtatra.smartcustomer.R;
import com.ixtatra.smartcustomer.util.Comments;
import com.ixtatra.smartmgr.entities.db.Device;
import com.ixtatra.smartmgr.entities.def.DeviceExtInfo;
import com.veldera.iot.client.sdk.SdkDeviceManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WaterDeviceSelectTimeActivityTest extends AppTestBase {

    /**
     * Device id under which records are seeded and read back; installThroughWizard is given the
     * same id.
     */
    static final String DID = "c89346abcdef0000";
    /**
     * Filter names in row order 0 to 4, as the screen is expected to show them for the brand and
     * model set in setup.
     */
    static final String[] NAMES = {"PP棉", "颗粒活性炭", "烧结活性炭", "RO膜", "口感炭"};

    /**
     * Kept so a test can change the brand or model of the listed device after setup.
     */
    private Device device;

    /** 我的设备里装好的 清泉 QR-500 (替身云知识库: PP棉、颗粒活性炭、烧结活性炭、RO膜、口感炭) */
    @Before
    public void installedPurifier() throws Exception {
        // Cleared first because the screen picks its device by index, and a leftover entry would
        // move what sits at position 0.
        Comments.deviceList.clear();
        loggedInAs(PN);
        device = new Device();
        device.setId(DID);
        device.setSvrType(1);
        device.setNwkStatus(1);
        device.setName("清泉净水器");
        // The knowledge lookup goes by matchBrand and matchVer. The second test changes these on
        // this same object to reach the unknown-model and no-brand cases.
        device.setExtInfo(new DeviceExtInfo());
        device.getExtInfo().setMatchBrand("清泉");
        device.getExtInfo().setMatchVer("QR-500");
        Comments.deviceList.add(device);
    }

    @After
    public void stopWatching() {
        // Guarded by isInitiated, so tests that never started the SDK skip the clear.
        if (SdkDeviceManager.INSTANCE.isInitiated()) {
            SdkDeviceManager.INSTANCE.clearWatchList(false);
        }
    }

    /** 之前留下的更换记录 (如安装向导提交的): 旧机器给天数 day, 新机器给时间 lastOperateTime */
    private void records(String... records) throws Exception {
        // Authenticates with the device id and security key saved at login, so loggedInAs must
        // have run first.
        URL url = new URL("http://127.0.0.1:6767/ep/updateor?uid=" + prefs().deviceId() + "&security=" + prefs().securityKey());
        HttpURLConnection c = (HttpURLConnection) url.openConnection();
        c.setRequestMethod("PUT");
        c.setDoOutput(true);
        // Each record string is wrapped in its own object that starts with the device id. For
        // example, records("\"type\":\"changeRO\",\"day\":365") sends
        // [{"deviceId":"c89346abcdef0000","type":"changeRO","day":365}].
        String body = "[{\"deviceId\":\"" + DID + "\"," + String.join("},{\"deviceId\":\"" + DID + "\",", records) + "}]";
        c.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        // Fails the test unless the server's JSON reply contains code 0.
        assertTrue(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("\"code\":0"));
    }

    private static WaterDeviceSelectTimeActivity open() {
        // pos 0 selects the first entry of Comments.deviceList.
        return start(WaterDeviceSelectTimeActivity.class, new Intent().putExtra("pos", 0));
    }

    private static TextView filter(WaterDeviceSelectTimeActivity screen, int row, int id) {
        // row must be 0 to 4; any other value throws ArrayIndexOutOfBoundsException.
        int[] rows = {R.id.ll_filter1, R.id.ll_filter2, R.id.ll_filter3, R.id.ll_filter4, R.id.ll_filter5};
        return (TextView) screen.findViewById(rows[row]).findViewById(id);
    }

    private static String time(WaterDeviceSelectTimeActivity screen, int row) {
        return filter(screen, row, R.id.tv_change_time).getText().toString();
    }

    private static String text(WaterDeviceSelectTimeActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** 点某滤芯的更换时间, 在弹出的选单里选第 item 项 (-1: 取消) */
    private static void pick(WaterDeviceSelectTimeActivity screen, int row, int item) {
        filter(screen, row, R.id.tv_change_time).performClick();
        // The click opens the choice sheet, so the latest dialog is that sheet.
        Dialog sheet = ShadowDialog.getLatestDialog();
        // item counts the sheet's option views from 0. A negative item presses cancel instead,
        // which leaves the row's label unchanged.
        LinearLayout items = sheet.findViewById(R.id.lLayout_content);
        (item < 0 ? sheet.findViewById(R.id.txt_cancel) : items.getChildAt(item)).performClick();
    }

    private static WaterDeviceSelectTimeActivity loaded(WaterDeviceSelectTimeActivity screen) {
        // The brand label fills in only after the knowledge answer arrives, so an empty label
        // means the screen is still loading.
        waitFor("knowledge", () -> text(screen, R.id.tv_info_brand).length() > 0);
        return screen;
    }

    /** 完成 + 确定 */
    private static void submit(WaterDeviceSelectTimeActivity screen) {
        // After a change, submit shows a confirmation, and btn_pos accepts it. With no change the
        // screen finishes at once, as the second test shows.
        MyDevicesActivityTest.click(screen.findViewById(R.id.btn_submit));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
    }

    /** 安装向导装好的设备: 从我的设备打开, 按品牌型号显示滤芯, 记下一次更换 */
    @Test
    public void filterServiceShowsTheLastChangesAndKeepsANewOne() throws Exception {
        Comments.deviceList.clear();
        // The list is cleared so the device installed through the wizard is the only one listed
        // when My Devices opens.
        MyDevicesActivityTest.installThroughWizard(DID, "清泉净水器", 39.9042, 116.4074);
        // Two filters get old-style day counts, and a third gets a timestamp 45 days back (45 ×
        // 86400000 ms).
        records("\"type\":\"changePPC\",\"day\":90", "\"type\":\"changeRO\",\"day\":365",
                "\"type\":\"changeC\",\"lastOperateTime\":" + (System.currentTimeMillis() - 45 * 86400000L));
        MyDevicesActivity page = MyDevicesActivityTest.openMyDevices().get();
        shadowOf((ListView) page.findViewById(R.id.lv_my_devices)).performItemClick(0);
        Intent intent = nextStarted(page, WaterDeviceSelectTimeActivity.class);
        assertEquals(0, intent.getIntExtra("pos", -1));
        WaterDeviceSelectTimeActivity screen = loaded(start(WaterDeviceSelectTimeActivity.class, intent));
        assertEquals("QR-500", text(screen, R.id.tv_info_ver));
        // 90 days reads as three to six months, the change made 45 days ago as one to two months,
        // and 365 days as over twelve months. Rows with no record show within one month.
        String[] times = {"三到六个月", "一到二个月", "一个月内", "十二个月以上", "一个月内"};
        for (int i = 0; i < 5; i++) {
            assertEquals(NAMES[i], filter(screen, i, R.id.tv_filer_name).getText().toString());
            assertEquals(times[i], time(screen, i));
        }

        // Option 1 on the first row. The saved record shows it is stored as day 30, and it reads
        // back as one to two months.
        pick(screen, 0, 1);
        submit(screen);
        waitFor("saved", screen::isFinishing);
        // Three seeded records plus the new one; index 0 is the newest.
        assertEquals(4, cloud.records(DID).size());
        JsonNode latest = cloud.records(DID).get(0);
        assertEquals("changePPC", latest.get("type").asText());
        assertEquals(30, latest.get("day").asInt());
        // Reopening reloads from the cloud, so the label proves the new 30-day record wins over
        // the earlier 90-day one.
        assertEquals("一到二个月", time(loaded(open()), 0));
    }

    @Test
    public void noKnowledgeForTheModelAndACancelledPickEndAsTheCodeSays() {
        WaterDeviceSelectTimeActivity screen = loaded(open());
        // With no records the first row shows within one month, and a cancelled pick keeps it.
        pick(screen, 0, -1);
        assertEquals("一个月内", time(screen, 0));
        // Nothing was changed, so submit finishes at once with no confirmation.
        MyDevicesActivityTest.click(screen.findViewById(R.id.btn_submit));
        assertTrue(screen.isFinishing());

        // No knowledge exists for this model. After loading ends, the brand and filter names stay
        // empty and submit finishes without sending any record.
        device.getExtInfo().setMatchVer("QR-999");
        screen = open();
        // The loading dialog is the latest one, and its closing is the only sign the lookup has
        // ended.
        waitFor("loading closed", () -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("", text(screen, R.id.tv_info_brand));
        assertEquals("", filter(screen, 0, R.id.tv_filer_name).getText().toString());
        MyDevicesActivityTest.click(screen.findViewById(R.id.btn_submit));
        assertTrue(screen.isFinishing());
        assertEquals(0, cloud.records(DID).size());

        device.getExtInfo().setMatchBrand(null); // 没有品牌: 不查知识库, 加载中也要关
        open();
        waitFor("loading closed without a brand", () -> !ShadowDialog.getLatestDialog().isShowing());
    }

    /** 同一滤芯多条记录时以最新一条为准 (口感炭、KDF 的循环原先缺 break, 显示最旧的一条) */
    @Test
    public void theNewestRecordOfAFilterIsShown() throws Exception {
        // Two records for one filter. The 60-day record is sent second, so it is newest, and row 4
        // must show two to three months from it rather than over twelve months from the 365-day
        // one.
        records("\"type\":\"changeT33\",\"day\":365");
        records("\"type\":\"changeT33\",\"day\":60");
        assertEquals("二到三个月", time(loaded(open()), 4));
    }

    @Test
    public void cancellingTheConfirmationKeepsTheScreenAndSendsNothing() {
        WaterDeviceSelectTimeActivity screen = loaded(open());
        // Option 6 on the RO row is the over-twelve-months choice, as the label checked below
        // shows.
        pick(screen, 3, 6);
        MyDevicesActivityTest.click(screen.findViewById(R.id.btn_submit));
        // btn_neg dismisses the confirmation, so the screen stays open with the picked label and
        // nothing reaches the cloud.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_neg).performClick();
        assertFalse(screen.isFinishing());
        assertEquals("十二个月以上", time(screen, 3));
        assertEquals(0, cloud.records(DID).size());
    }
}
