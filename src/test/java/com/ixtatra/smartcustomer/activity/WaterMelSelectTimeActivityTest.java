/*
 * Tests the filter-date screen used for old machines. When the chosen model is the brand's generic
 * entry, the user sets kind, level and filter count from a catalog tree and fills in each filter's
 * last change. A photo, taken or picked and then uploaded, is required before the flow goes on to
 * TDS. The request in MemoryCache gathers the categories, the picture names and one record per
 * filter.
 */
package com.ixtatra.smartcustomer.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import com.ixtatra.smartcustomer.util.Comments;
import com.ixtatra.smartcustomer.util.MemoryCache;
import com.ixtatra.smartmgr.entities.db.DeviceOperateRecord;
import com.ixtatra.smartmgr.entities.db.WaterPurifierKnowledge;
import com.ixtatra.smartmgr.entities.def.QRFlowItem;
import com.ixtatra.smartmgr.entities.reqs.WaterMaleREQ;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class WaterMelSelectTimeActivityTest extends WizardTestBase {

    /** 品牌清泉的"通用类型", 旧机器: 滤芯时间页选种类、滤芯数, 补拍照片并上传, 再到 TDS */
    @Test
    public void genericModelKindFiltersDatesPhotoUploadThenTds() throws Exception {
        purifier();
        // A dealer flow item, so the model grid lists this brand's models.
        QRFlowItem qr = new QRFlowItem();
        qr.setNwk(9);
        qr.setFlow(1);
        qr.setTag("QQ001");
        MemoryCache.setQr(qr);
        WaterMaleConfigNewActivity models = start(WaterMaleConfigNewActivity.class, null);
        waitFor("models of 清泉", () -> models.gvVers.getChildCount() == 3);
        // Index 2 is the brand's generic entry, Comments.other, as the knowledge check below
        // confirms.
        models.gvVers.performItemClick(models.gvVers.getChildAt(2), 2, 2);
        tap("确定");
        tap("旧机器");
        assertEquals(Comments.other, MemoryCache.getWaterPurifierKnowledge().getVer());
        WaterMelSelectTimeActivity a = start(WaterMelSelectTimeActivity.class, nextStarted(models, WaterMelSelectTimeActivity.class));
        // The kind and level menus need the catalog tree, which arrives asynchronously into
        // hashMap.
        waitFor("catalog tree", () -> a.hashMap != null);

        click(a.tvInfoKind);
        tap("RO机");
        tap("五级RO");
        click(a.tvInfoFilterNum);
        tap("共5个滤芯");
        // The fourth filter row on screen is record index 3. Six to nine months is stored as 180
        // days, as checked at the end.
        assertEquals("RO膜", a.filterViewTmp4.getTv_filer_name().getText().toString());
        click(a.tv_change_time_4);
        tap("六到九个月");

        // A small JPEG file, decoded later so the camera result carries a real bitmap.
        File photo = File.createTempFile("photo", ".jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(new int[64 * 64], 64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Submitting without a picture is refused with a toast.
        click(a.btnSubmit);
        assertEquals("请补充图片", ShadowToast.getTextOfLatestToast());
        click(a.ivPic);
        tap("拍照图片");
        Intent capture = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The camera reply carries the bitmap in the data extra, as ACTION_IMAGE_CAPTURE does when
        // no output URI is given.
        shadowOf(a).receiveResult(capture, Activity.RESULT_OK,
                new Intent().putExtra("data", BitmapFactory.decodeFile(photo.getPath())));
        // picname is set only after the upload finishes.
        waitFor("uploaded picture", () -> a.picname != null);
        assertNotNull(cloud.picture(a.picname));

        click(a.btnSubmit);
        assertNotNull(nextStarted(a, TDSActivity.class));
        WaterMaleREQ req = MemoryCache.getWaterMaleREQ();
        assertEquals("五级RO", req.getCats_second());
        assertEquals(a.picname, req.getPicNames().get(0));
        assertEquals(5, req.getOperateRecordList().size());
        DeviceOperateRecord ro = req.getOperateRecordList().get(3);
        assertEquals("changeRO", ro.getType());
        assertEquals(Integer.valueOf(180), ro.getDay());
    }

    /** 相册里选"下载"中的图 (新版系统文档 id 为 "raw:路径") 去裁剪; 裁剪只回了 Uri 没有图: 提示获取失败, 不上传 */
    @Test
    public void aDownloadsPhotoGoesToCropAndACropWithoutPictureIsRefused() {
        purifier();
        WaterPurifierKnowledge generic = new WaterPurifierKnowledge();
        generic.setBrand("清泉");
        generic.setVer(Comments.other);
        MemoryCache.setWaterPurifierKnowledge(generic);
        // Registers a documents provider for the downloads authority, so DocumentsContract treats
        // the picked URI as a document URI.
        ResolveInfo downloads = new ResolveInfo();
        downloads.providerInfo = new ProviderInfo();
        downloads.providerInfo.authority = "com.android.providers.downloads.documents";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(DocumentsContract.PROVIDER_INTERFACE), downloads);
        WaterMelSelectTimeActivity a = start(WaterMelSelectTimeActivity.class, null);
        click(a.ivPic);
        tap("相册图片");
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        String path = "/storage/emulated/0/Download/photo.jpg";
        // The document id is raw: followed by the file path. The crop request is expected to use a
        // file URI for that path.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent()
                .setData(DocumentsContract.buildDocumentUri(downloads.providerInfo.authority, "raw:" + path)));
        Intent crop = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Uri.fromFile(new File(path)), crop.getData());
        // The crop reply carries only the URI and no bitmap, which the screen rejects with a toast
        // and no upload.
        shadowOf(a).receiveResult(crop, Activity.RESULT_OK, new Intent().setData(crop.getData()));
        assertEquals("图片获取失败", ShadowToast.getTextOfLatestToast());
        assertNull(a.picname);
    }
}
