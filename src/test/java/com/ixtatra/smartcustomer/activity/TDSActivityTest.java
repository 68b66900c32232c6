package com.ixtatra.smartcustomer.activity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

public class TDSActivityTest extends WizardTestBase {

    /** 扫码 (nwk 9) 选品牌型号, 旧机器, 滤芯时间后到 TDS; 没有位置时略过此步, 再到微信二维码 */
    @Test
    public void scanPathOldMachineFilterDatesThenTdsWithoutLocationIsSkippedWithTheMessage() throws Exception {
        purifier();
        // qr(1, 9) builds the scan result for nwk 9, as in the doc comment above.
        WaterMaleConfigNewActivity models = start(WaterMaleConfigNewActivity.class,
                ScanQrNewActivityTest.scan(ScanQrNewActivityTest.qr(1, 9)));
        waitFor("models of the first brand", () -> models.gvVers.getChildCount() == 3);
        models.gvVers.performItemClick(models.gvVers.getChildAt(0), 0, 0);
        tap("确定");
        tap("旧机器");
        WaterMelSelectTimeActivity dates = start(WaterMelSelectTimeActivity.class, nextStarted(models, WaterMelSelectTimeActivity.class));
        assertEquals("QR-500", dates.tvInfoVer.getText().toString());
        click(dates.btnSubmit);

        TDSActivity a = start(TDSActivity.class, nextStarted(dates, TDSActivity.class));
        assertEquals("请您填入您家所有在地的自来水TDS值", a.tvFirst.getText().toString());
        a.tvTds.setText("80");
        click(a.btnSubmit);
        // No location is stored in this test, so submitting the TDS value skips the location step
        // with this toast.
        assertEquals("无法获取地理位置信息，此步会略过", ShadowToast.getTextOfLatestToast());
        // Still two impressions: without a location the TDS step saves none, unlike the home path
        // where it becomes the third.
        assertEquals(2, cloud.impressions().size());
        assertNotNull(nextStarted(a, QRActivity.class));
    }
}
