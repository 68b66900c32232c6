/*
 * Runs the wizard's model screen on the purifier from purifier(). The screen loads the brand
 * catalog and fills in the device's seller, and its submit choice of old or new machine sends the
 * flow either through filter dates and TDS or straight to the QR screen. The first test follows
 * the whole old-machine path to binding and checks what the cloud stored. The others cover a
 * preset seller with a new machine, and a submit pressed before the catalog arrives.
 */
package com.ixtatra.smartcustomer.activity;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.fasterxml.jackson.databind.JsonNode;
import com.ixtatra.smartcustomer.util.LocationPreferences;
import com.ixtatra.smartcustomer.util.MemoryCache;
import com.ixtatra.smartmgr.entities.db.Device;
import com.ixtatra.smartmgr.entities.reqs.WaterMaleREQ;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import de.devland.esperandro.Esperandro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class WaterMaleConfigActivityTest extends WizardTestBase {

    /** 首页搜索到的净水器 (没有二维码): 选机型, 旧机器, 滤芯时间, TDS, 经销商微信二维码, 完成即绑定 */
    @Test
    public void homePathKnownSellerOldMachineThenFilterDatesTdsAndQrBinds() {
        // The QR screen later names this enterprise code as the account to search for.
        prefs().enterprisewxCode("qingquan_water");
        // Location prefs hold coordinates as strings. The TDS step later reports 0.00 m from home
        // and saves this latitude with its reading.
        LocationPreferences location = Esperandro.getPreferences(LocationPreferences.class, RuntimeEnvironment.getApplication());
        location.latitude("39.9087");
        location.longitude("116.3975");
        Device device = purifier();
        WaterMaleConfigActivity a = start(WaterMaleConfigActivity.class, null);
        // The catalog and the seller lookup both run asynchronously. device is the same object the
        // screen holds, so the seller shows up here once the screen sets it.
        waitFor("knowledge and seller", () -> a.tvBrand.length() > 0 && device.getExtInfo().getSeller() != null);
        assertEquals("QQ001", device.getExtInfo().getSeller());

        click(a.tvBrand);
        tap("清泉");
        click(a.tvVer);
        tap("QR-300");
        assertEquals("清泉超滤系列", a.tvInfoName.getText().toString());
        assertEquals("3", a.tvInfoFilter.getText().toString());
        assertEquals("超滤机-三级超滤", a.tvInfoKind.getText().toString());
        waitFor("model picture", () -> a.ivCenter.getDrawable() instanceof BitmapDrawable);

        click(a.btnSubmit);
        tap("旧机器");
        WaterMelSelectTimeActivity dates = start(WaterMelSelectTimeActivity.class, nextStarted(a, WaterMelSelectTimeActivity.class));
        assertEquals("QR-300", dates.tvInfoVer.getText().toString());
        click(dates.btnSubmit);

        TDSActivity tds = start(TDSActivity.class, nextStarted(dates, TDSActivity.class));
        waitFor("nearby TDS", () -> tds.tvTds.length() > 0);
        assertEquals("120.0", tds.tvTds.getText().toString());
        assertTrue(tds.tvFirst.getText().toString().contains("离你家0.00米"));
        tds.tvTds.setText("95");
        click(tds.btnSubmit);
        // Saving is asynchronous, so the wait is on the count. Index 2 is the impression this step
        // writes.
        waitFor("saved TDS", () -> cloud.impressions().size() == 3);
        assertEquals(95.0, cloud.impressions().get(2).get("tds").asDouble(), 0);
        assertEquals(39.9087, cloud.impressions().get(2).get("lat").asDouble(), 0);

        QRActivity qr = start(QRActivity.class, nextStarted(tds, QRActivity.class));
        waitFor("dealer's WeChat QR", () -> qr.ivQr.getDrawable() instanceof BitmapDrawable);
        assertEquals(View.GONE, qr.llTopTips.getVisibility());
        assertEquals("或者在微信里直接搜索'qingquan_water',关注官方微信", qr.tv_text2.getText().toString());
        click(qr.btnComplete);
        waitFor("bound", () -> dialogShows("设备清泉净水器已经成功绑定到了客户演示安装工的账号里."));
        JsonNode bound = cloud.device(DID);
        assertEquals(cloud.account(PN).get("id").asText(), bound.get("owner").asText());
        assertEquals("QR-300", bound.get("extInfo").get("matchVer").asText());
        // Binding also stores three change records for the device.
        assertEquals(3, cloud.records(DID).size());
    }

    @Test
    public void newMachineWithKnownSellerGoesToQrWithFreshRecords() {
        // Seller preset on the cached device. With a new machine, submit then skips the dates and
        // TDS steps and opens the QR screen directly.
        purifier().getExtInfo().setSeller("QQ001");
        WaterMaleConfigActivity a = start(WaterMaleConfigActivity.class, null);
        waitFor("knowledge", () -> a.tvInfoKind.length() > 0);
        click(a.btnSubmit);
        tap("新机器");
        assertNotNull(nextStarted(a, QRActivity.class));
        WaterMaleREQ req = MemoryCache.getWaterMaleREQ();
        assertEquals("超滤机", req.getCats_first());
        // A new machine gets records with a timestamp rather than a day count.
        assertNotNull(req.getOperateRecordList().get(0).getLastOperateTime());
    }

    /** 机型目录还没回来就点下一步: 提示未选机型 */
    @Test
    public void submitBeforeTheModelsArriveAsksForAModel() {
        purifier();
        // The lock on cloud is held until the click has run, so the model list is still empty when
        // submit is pressed. The toast is read after the lock is released.
        synchronized (cloud) { // 替身云还没答, 机型目录未到
            click(start(WaterMaleConfigActivity.class, null).btnSubmit);
        }
        assertEquals("未选择机型，不能进入下一步", ShadowToast.getTextOfLatestToast());
    }
}
