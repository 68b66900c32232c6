/*
 * Covers the dealer-driven model picker. A QR flow item carrying a seller tag makes the screen
 * list brands with an all-brands entry last and load each brand's models with pictures. After a
 * model is confirmed and new machine chosen, the flow carries on to the QR screen, with the model
 * and its change records kept in MemoryCache.
 */
package com.ixtatra.smartcustomer.activity;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtatra.smartcustomer.R;
import com.ixtatra.smartcustomer.util.MemoryCache;
import com.ixtatra.smartmgr.entities.def.QRFlowItem;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

public class WaterMaleConfigNewActivityTest extends WizardTestBase {

    @Test
    public void dealerBrandsThenModelsWithPicturesThenNewMachineGoesOn() {
        purifier();
        // The flow item must be in MemoryCache before the screen starts; the brands listed follow
        // from it.
        QRFlowItem qr = new QRFlowItem();
        qr.setNwk(9);
        qr.setFlow(1);
        qr.setTag("QQ001");
        MemoryCache.setQr(qr);
        WaterMaleConfigNewActivity a = start(WaterMaleConfigNewActivity.class, null);
        waitFor("models of the first brand", () -> a.gvVers.getChildCount() == 3);
        assertEquals(3, a.lvBrands.getCount());
        assertEquals("全部品牌>>", a.lvBrands.getItemAtPosition(2));

        a.lvBrands.performItemClick(null, 1, 1);
        // Waits for both the two models and the first picture, because the pictures load
        // asynchronously.
        waitFor("蓝湖 models and a picture", () -> a.gvVers.getChildCount() == 2
                && ((ImageView) a.gvVers.getChildAt(0).findViewById(R.id.iv_water)).getDrawable() instanceof BitmapDrawable);
        assertEquals("LH-75G", ((TextView) a.gvVers.getChildAt(0).findViewById(R.id.tv_ver)).getText().toString());

        // Position 2 is the all-brands entry. The grid still holds the previous brand's models, so
        // item 0 picked below is LH-75G.
        a.lvBrands.performItemClick(null, 2, 2);
        waitFor("all brands", () -> a.lvBrands.getCount() == 3);
        a.gvVers.performItemClick(a.gvVers.getChildAt(0), 0, 0);
        tap("确定");
        tap("新机器");
        assertNotNull(nextStarted(a, QRActivity.class));
        assertEquals("LH-75G", MemoryCache.getDevice().getExtInfo().getMatchVer());
        // A new machine gets four records for this model.
        assertEquals(4, MemoryCache.getWaterMaleREQ().getOperateRecordList().size());
    }
}
