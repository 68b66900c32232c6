package com.ixtatra.smartcustomer.activity;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.fasterxml.jackson.databind.JsonNode;
import com.ixtatra.smartmgr.entities.db.Device;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

public class QRActivityTest extends WizardTestBase {

    @Test
    public void bindsChosenModelAndShowsDealersWechatQr() {
        prefs().enterprisewxCode("qingquan_water");
        Device device = purifier();
        device.getExtInfo().setMatchBrand("清泉");
        device.getExtInfo().setMatchVer("QR-500");
        QRActivity a = start(QRActivity.class, null);
        waitFor("dealer's WeChat QR", () -> a.ivQr.getDrawable() instanceof BitmapDrawable);
        assertEquals(View.GONE, a.llTopTips.getVisibility());
        assertEquals("或者在微信里直接搜索'qingquan_water',关注官方微信", a.tv_text2.getText().toString());

        click(a.btnComplete);
        waitFor("bound", () -> dialogShows("设备清泉净水器已经成功绑定到了客户演示安装工的账号里."));
        JsonNode bound = cloud.device(DID);
        assertEquals(cloud.account(PN).get("id").asText(), bound.get("owner").asText());
        assertEquals("QR-500", bound.get("extInfo").get("matchVer").asText());
    }

    @Test
    public void noDealerCodeShowsTipsAndADeviceOwnedByAnotherIsNotTaken() throws Exception {
        String other = cloud.seedAccount("13900000001", "654321", "张三", null);
        cloud.putDevice("{\"id\":\"" + DID + "\",\"owner\":\"" + other + "\"}");
        purifier();
        QRActivity a = start(QRActivity.class, null);
        assertEquals(View.VISIBLE, a.llTopTips.getVisibility());
        assertEquals(View.GONE, a.ivQr.getVisibility());

        click(a.btnComplete);
        waitFor("owner told", () -> dialogShows("您好，您所搜索到的设备已经被 张三 所拥有,在他分享该设备后您才可以使用该设备"));
        assertNotNull(cloud.device(DID));
        assertEquals(other, cloud.device(DID).get("owner").asText());
    }
}
