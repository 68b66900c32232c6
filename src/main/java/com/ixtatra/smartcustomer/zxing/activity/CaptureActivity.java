/*
 * Scans a QR code from the camera preview and hands the decoded flow item to the next step. The
 * camera opens from surfaceCreated, or from onResume when the surface already exists, and closes
 * on pause or when the surface is destroyed. Frames are pulled one at a time: a one-shot preview
 * callback delivers a frame, and handleFrame decodes it. When there is no code, or the code is
 * rejected, requestFrame re-arms the callback after 0 or 2000 ms. A valid code is cached, passed
 * to StepUtil together with the intent extras, and the activity finishes.
 */
package com.ixtatra.smartcustomer.zxing.activity;

import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.fasterxml.jackson.core.type.TypeReference;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.ixtatra.android.util.JsonUtil;
import com.ixtatra.android.widget.toast.TipsToastUtil;
import com.ixtatra.smartcustomer.R;
import com.ixtatra.smartcustomer.activity.BasicActivity;
import com.ixtatra.smartcustomer.util.MemoryCache;
import com.ixtatra.smartcustomer.util.StepUtil;
import com.ixtatra.smartmgr.common.util.DeviceUtils;
import com.ixtatra.smartmgr.entities.def.QRFlowItem;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

/**
 * 扫描二维码: 摄像头预览帧 -> 二维码内容 (QRFlowItem 的 JSON) -> 校验签名 -> 下一步
 */
public class CaptureActivity extends BasicActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    private Camera camera;
    private SurfaceHolder surfaceHolder;
    private final Handler handler = new Handler();
    private final MultiFormatReader multiFormatReader = new MultiFormatReader();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera);
        // These hints limit every later decodeWithState call to QR_CODE with UTF-8 text.
        Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, EnumSet.of(BarcodeFormat.QR_CODE));
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        multiFormatReader.setHints(hints);
        ((SurfaceView) findViewById(R.id.preview_view)).getHolder().addCallback(this);
        findViewById(R.id.btn_cancel_scan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On the first resume the surface does not exist yet, so opening waits for surfaceCreated.
        // The holder stays set until surfaceDestroyed, which allows a reopen here.
        if (surfaceHolder != null) {
            openCamera();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        closeCamera();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceHolder = holder;
        openCamera();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceHolder = null;
        closeCamera();
    }

    private void openCamera() {
        // Makes opening idempotent, because onResume and surfaceCreated can both call it.
        if (camera != null) {
            return;
        }
        try {
            camera = Camera.open();
            // The rotation affects only the on-screen preview. The byte arrays given to
            // onPreviewFrame keep the sensor orientation.
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(surfaceHolder);
            camera.startPreview();
            // Only one frame is delivered. The next arrives only after requestFrame re-arms the
            // callback, so frames are never queued behind a slow decode.
            camera.setOneShotPreviewCallback(this);
        } catch (Exception e) {
            // A failure at any step above releases whatever was opened and sets camera back to
            // null, so a later resume can try again.
            closeCamera();
            TipsToastUtil.error(this, "无法打开摄像头");
        }
    }

    private void closeCamera() {
        // Drops any pending requestFrame runnable so it cannot re-arm a camera that has been
        // released.
        handler.removeCallbacksAndMessages(null);
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // The byte array carries no dimensions, so they are read from the current preview size.
        Camera.Size size = camera.getParameters().getPreviewSize();
        handleFrame(data, size.width, size.height);
    }

    /**
     * 处理一帧预览画面 (YUV, 前 width*height 个字节是亮度)
     */
    public void handleFrame(byte[] data, int width, int height) {
        String text = decode(data, width, height);
        if (text == null) {
            // A frame with no code re-arms with delay 0, still posted through the handler. A valid
            // code leads to finish() and nothing is re-armed.
            requestFrame(0);
        } else if (!handleDecode(text)) {
            // 无效的二维码: 稍后再扫
            requestFrame(2000);
        }
    }

    private String decode(byte[] data, int width, int height) {
        // The crop covers the whole frame at offset 0,0, so only the first width*height luminance
        // bytes are read. For a 640x480 frame that is 307200 bytes.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
        try {
            return multiFormatReader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source))).getText();
        } catch (ReaderException e) {
            return null;
        } finally {
            // Resetting in finally clears reader state after both a hit and a miss.
            multiFormatReader.reset();
        }
    }

    /**
     * 二维码内容转为 QRFlowItem, 签名有效时记下并进入下一步
     *
     * @return 是否有效
     */
    private boolean handleDecode(String text) {
        QRFlowItem qr = JsonUtil.toObject(text, new TypeReference<QRFlowItem>() {
        });
        if (!DeviceUtils.isValidQRFlowItemCode(qr)) {
            TipsToastUtil.error(this, "无效的二维码");
            return false;
        }
        // The item is cached before goToWhere runs, so it is already stored when the next step
        // starts.
        MemoryCache.setQr(qr);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("type", 0);
        StepUtil.instance().goToWhere(this, qr, getIntent().getExtras(), params);
        // Returning true keeps handleFrame from re-arming the closed camera.
        finish();
        return true;
    }

    private void requestFrame(long delayMillis) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Skips re-arming if the camera was closed before this delayed runnable ran.
                if (camera != null) {
                    camera.setOneShotPreviewCallback(CaptureActivity.this);
                }
            }
        }, delayMillis);
    }
}
