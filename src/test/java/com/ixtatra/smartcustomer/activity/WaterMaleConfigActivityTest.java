package com.ixtatra.smartcustomer.activity;

import android.graphics.drawable.BitmapDrawable;

import com.ixtatra.smartcustomer.util.MemoryCache;
import com.ixtatra.smartmgr.entities.db.Device;
import com.ixtatra.smartmgr.entities.reqs.WaterMaleREQ;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

public class WaterMaleConfigActivityTest extends WizardTestBase {

    @Test
    public void knownSellerPicksBrandAndModelThenFilterDates() {
        Device device = purifier();
        WaterMaleConfigActivity a = start(WaterMaleConfigActivity.class, null);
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
        assertNotNull(nextStarted(a, WaterMelSelectTimeActivity.class));
        assertEquals("QR-300", MemoryCache.getWaterPurifierKnowledge().getVer());
    }

    @Test
    public void newMachineWithKnownSellerGoesToQrWithFreshRecords() {
        purifier().getExtInfo().setSeller("QQ001");
        WaterMaleConfigActivity a = start(WaterMaleConfigActivity.class, null);
        waitFor("knowledge", () -> a.tvInfoKind.length() > 0);
        click(a.btnSubmit);
        tap("新机器");
        assertNotNull(nextStarted(a, QRActivity.class));
        WaterMaleREQ req = MemoryCache.getWaterMaleREQ();
        assertEquals("超滤机", req.getCats_first());
        assertNotNull(req.getOperateRecordList().get(0).getLastOperateTime());
    }
}
