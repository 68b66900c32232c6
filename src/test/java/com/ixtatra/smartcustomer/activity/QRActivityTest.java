/*
 * Covers the final wizard page, built on WizardTestBase. With no dealer WeChat code stored, the
 * page shows tips instead of a QR image. Completing it for a device the cloud lists under another
 * account shows that owner's name and leaves the device where it was. A second test shows that a
 * cached WeChat QR whose bitmap was cleared is loaded again instead of leaving the image empty.
 */
package com.ixtatra.smartcustomer.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.ixtatra.smartcustomer.util.Comments;

import org.junit.Test;

import java.lang.ref.SoftReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class QRActivityTest extends WizardTestBase {

    @Test
    public void noDealerCodeShowsTipsAndADeviceOwnedByAnotherIsNotTaken() throws Exception {
        String other = cloud.seedAccount("13900000001", "654321", "张三", null);
        // The device is seeded as already owned by the other account before the page tries to bind
        // it.
        cloud.putDevice("{\"id\":\"" + DID + "\",\"owner\":\"" + other + "\"}");
        purifier();
        QRActivity a = start(QRActivity.class, null);
        assertEquals(View.VISIBLE, a.llTopTips.getVisibility());
        assertEquals(View.GONE, a.ivQr.getVisibility());

        click(a.btnComplete);
        waitFor("owner told", () -> dialogShows("您好，您所搜索到的设备已经被 张三 所拥有,在他分享该设备后您才可以使用该设备"));
        assertNotNull(cloud.device(DID));
        // The cloud record keeps the other account as its owner after the refusal.
        assertEquals(other, cloud.device(DID).get("owner").asText());
        assertTrue(Comments.deviceList.isEmpty()); // 不是本账号的设备不进"我的设备"
    }

    /** 内存里的微信二维码已被回收: 再从文件或网络取, 不留空白 */
    @Test
    public void aCachedQrThatWasCollectedIsFetchedAgain() {
        prefs().enterprisewxCode("qingquan_water");
        SoftReference<Bitmap> collected = new SoftReference<>(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        // clear() empties the reference the way a collection would, so the cache entry exists but
        // yields null.
        collected.clear(); // 内存紧张时被回收
        Comments.sImageCache.put("qingquan_water", collected);
        QRActivity a = start(QRActivity.class, null);
        waitFor("dealer's WeChat QR", () -> ((BitmapDrawable) a.ivQr.getDrawable()).getBitmap() != null);
    }
}
