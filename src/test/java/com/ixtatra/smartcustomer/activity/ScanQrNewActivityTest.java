/*
 * Covers scanning a device's QR code. qr builds a signed item for a fixed MAC and dealer tag,
 * frame renders it as a camera preview frame, and scan feeds one frame to the capture screen and
 * returns the activity it started, or null. The tests check four cases: a blank frame keeps
 * scanning, a Wi-Fi purifier code opens the search page, the flow and network values in the code
 * pick the next page, and a code altered after signing is refused with a toast and nothing cached.
 */
package com.ixtatra.smartcustomer.activity;

import android.content.Intent;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.ixtatra.android.util.JsonUtil;
import com.ixtatra.smartcustomer.AppTestBase;
import com.ixtatra.smartcustomer.R;
import com.ixtatra.smartcustomer.util.MemoryCache;
import com.ixtatra.smartcustomer.zxing.activity.CaptureActivity;
import com.ixtatra.smartmgr.common.util.DeviceUtils;
import com.ixtatra.smartmgr.entities.db.Device;
import com.ixtatra.smartmgr.entities.def.QRFlowItem;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ScanQrNewActivityTest extends AppTestBase {

    static final String MAC = "C8:93:46:AB:CD:EF";

    /** 经销商 QQ001 贴在机器上的二维码内容 (签名由 DeviceUtils 算) */
    static QRFlowItem qr(int flow, int nwk) {
        QRFlowItem qr = new QRFlowItem();
        qr.setMac(MAC);
        qr.setTag("QQ001");
        qr.setFlow(flow);
        qr.setNwk(nwk);
        // The signature is computed last, over fields already set. Changing any field afterwards,
        // as the forged case does, breaks the signature.
        qr.setSign(DeviceUtils.generateSignature(qr));
        return qr;
    }

    /** 摄像头对准二维码时的一帧 NV21 预览画面 */
    static byte[] frame(QRFlowItem qr, int size) throws Exception {
        // The item is encoded as its JSON text in a square QR code with UTF-8 text and level M
        // error correction.
        BitMatrix m = new QRCodeWriter().encode(JsonUtil.toJson(qr), BarcodeFormat.QR_CODE, size, size,
                Map.of(EncodeHintType.CHARACTER_SET, "UTF-8", EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.M));
        // NV21 holds size*size luma bytes followed by half as many interleaved chroma bytes. For
        // 300 that is 90000 + 45000 = 135000 bytes.
        byte[] yuv = new byte[size * size * 3 / 2];
        for (int i = 0; i < size * size; i++) {
            // Only luma is filled, row by row: index i is x = i % size, y = i / size. Dark modules
            // become 0 and light ones 255, and the chroma bytes stay 0.
            yuv[i] = (byte) (m.get(i % size, i / size) ? 0 : 255);
        }
        return yuv;
    }

    static Intent scan(QRFlowItem qr) throws Exception {
        CaptureActivity capture = start(CaptureActivity.class, null);
        capture.handleFrame(frame(qr, 300), 300, 300);
        // Returns null when the frame started no activity, which the forged case relies on.
        return shadowOf(capture).getNextStartedActivity();
    }

    @Test
    public void scannedCodeOfAWifiPurifierOpensTheSearch() throws Exception {
        MemoryCache.clear();
        ScanQrNewActivity tips = start(ScanQrNewActivity.class, null);
        tips.findViewById(R.id.btn_submit).performClick();
        Intent camera = nextStarted(tips, CaptureActivity.class);

        CaptureActivity capture = start(CaptureActivity.class, camera);
        capture.handleFrame(new byte[300 * 300 * 3 / 2], 300, 300); // 还没对准: 继续扫
        assertFalse(capture.isFinishing());
        capture.handleFrame(frame(qr(1, 1), 300), 300, 300);
        // A readable frame finishes the capture screen and caches the decoded QR before the search
        // page opens.
        assertTrue(capture.isFinishing());
        assertEquals(MAC, MemoryCache.getQr().getMac());
        nextStarted(capture, EasyConfigActivity.class);
    }

    @Test
    public void networkTypeOfTheCodeDecidesTheNextScreenAndABadSignatureIsRefused() throws Exception {
        MemoryCache.clear();
        // Flow 2 with network 9 leads to the WaterMale configuration page.
        assertEquals(WaterMaleConfigNewActivity.class.getName(), scan(qr(2, 9)).getComponent().getClassName());

        // Flow 1 with network 7 opens the Wi-Fi search page and also caches a Device whose id
        // derives from the MAC, with network type 7 and the code's tag as seller.
        assertEquals(EasyConfigActivity.class.getName(), scan(qr(1, 7)).getComponent().getClassName());
        Device gprs = MemoryCache.getDevice();
        assertEquals("c89346abcdef0000", gprs.getId());
        assertEquals(Integer.valueOf(7), gprs.getNwkType());
        assertEquals("QQ001", gprs.getExtInfo().getSeller());

        MemoryCache.clear();
        QRFlowItem forged = qr(1, 1);
        // Changing the flow after signing leaves a code whose signature no longer matches.
        forged.setFlow(2);
        assertNull(scan(forged));
        assertEquals("无效的二维码", ShadowToast.getTextOfLatestToast());
        // A refused code must leave no QR in the cache.
        assertNull(MemoryCache.getQr());
    }
}
