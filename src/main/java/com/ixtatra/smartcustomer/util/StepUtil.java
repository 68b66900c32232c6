/*
 * Picks the next setup screen from the current activity, the QR flow item and optional params,
 * then starts it with the given bundle as extras. The first three activity checks apply whatever
 * the QR says. Otherwise, routing depends on the QR network type; for GPRS, a new device is first
 * cached through IntelligentUtil before the config screen opens. When no route matches, nothing is
 * started.
 */
package com.ixtatra.smartcustomer.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ixtatra.smartcustomer.activity.EasyConfigActivity;
import com.ixtatra.smartcustomer.activity.QRActivity;
import com.ixtatra.smartcustomer.activity.ScanQrNewActivity;
import com.ixtatra.smartcustomer.activity.TDSActivity;
import com.ixtatra.smartcustomer.activity.WaterMaleConfigNewActivity;
import com.ixtatra.smartcustomer.activity.WaterMelSelectTimeActivity;
import com.ixtatra.smartcustomer.zxing.activity.CaptureActivity;
import com.ixtatra.smartmgr.common.GenericEnums;
import com.ixtatra.smartmgr.entities.def.QRFlowItem;

import java.util.Map;

public class StepUtil {

    private static StepUtil stepUtil = null;

    /**
     * Created on first call and reused afterwards. The class holds no other state, so the instance
     * only serves as an entry point.
     */
    public static StepUtil instance() {
        if (stepUtil == null)
            stepUtil = new StepUtil();
        return stepUtil;
    }

    /**
     * 跳转
     */
    public void goToWhere(Context context, QRFlowItem qr, Bundle data, Map<String, Object> params) {
        Intent intent = null;
        if (context instanceof ScanQrNewActivity) {
            intent = new Intent(context, CaptureActivity.class);
        } else if (context instanceof TDSActivity) {
            intent = new Intent(context, QRActivity.class);
        } else if (context instanceof WaterMelSelectTimeActivity) {
            intent = new Intent(context, TDSActivity.class);
        } else {
            // Reached only when the context is none of the three activities above; a null qr
            // starts nothing.
            if (qr != null) {
                if (qr.getNwk() == GenericEnums.DeviceNwkType.NON_INTELLIGENT) {
                    // type defaults to -1, so only an explicit 0 in params opens the config
                    // screen. A non-Integer value stored under type throws ClassCastException.
                    int type = -1;
                    if (params != null && params.containsKey("type")) {
                        type = (Integer) params.get("type");
                    }
                    if (type == 0) {
                        intent = new Intent(context, WaterMaleConfigNewActivity.class);
                    } else if (context instanceof WaterMaleConfigNewActivity) {
                        boolean isNew = false;
                        if (params != null && params.containsKey("NEW")) {
                            // A value under NEW must be a Boolean, and a null value throws on
                            // unboxing. Example: {NEW=true} from the config screen opens
                            // QRActivity, while a missing or false value opens the time selection
                            // screen.
                            isNew = (boolean) params.get("NEW");
                        }
                        if (isNew) {
                            intent = new Intent(context, QRActivity.class);
                        } else {
                            intent = new Intent(context, WaterMelSelectTimeActivity.class);
                        }
                    } else if (context instanceof WaterMelSelectTimeActivity) {
                        intent = new Intent(context, QRActivity.class);
                    }
                } else if (qr.getNwk() == GenericEnums.DeviceNwkType.WIFI
                        || qr.getNwk() == GenericEnums.DeviceNwkType.GPRS) {
                    //判断逻辑：
                    //1. QRFlowItem的flow
                    //2. 当前所在的页面
                    int flow = qr.getFlow();
                    // From the capture screen, both network types go to EasyConfigActivity; GPRS
                    // first builds and caches the device from the QR data.
                    if (context instanceof CaptureActivity) {
                        if (qr.getNwk() == GenericEnums.DeviceNwkType.WIFI) {
                            intent = new Intent(context, EasyConfigActivity.class);
                        } else if (qr.getNwk() == GenericEnums.DeviceNwkType.GPRS) {
                            IntelligentUtil.initGPRSDevice(context, qr);
                            intent = new Intent(context, EasyConfigActivity.class);
                        }
                    } else if (context instanceof EasyConfigActivity) {
                        boolean isNew = false;
                        if (params != null && params.containsKey("NEW")) {
                            isNew = (boolean) params.get("NEW");
                        }
                        // Flows other than these four leave intent null, so no screen opens.
                        if (flow == GenericEnums.QRFlowType.SETUP_WPM) {
                            intent = new Intent(context, WaterMaleConfigNewActivity.class);
                        } else if (flow == GenericEnums.QRFlowType.SETUP_WP_BASIC || flow == GenericEnums.QRFlowType.SETUP_WP_PRIVATE_LEASE
                                || flow == GenericEnums.QRFlowType.SETUP_WP_SHARE_LEASE) {
                            if (isNew) {
                                intent = new Intent(context, QRActivity.class);
                            } else {
                                intent = new Intent(context, WaterMelSelectTimeActivity.class);
                            }
                        }
                    } else if (context instanceof WaterMaleConfigNewActivity) {
                        boolean isNew = false;
                        if (params != null && params.containsKey("NEW")) {
                            isNew = (boolean) params.get("NEW");
                        }
                        if (isNew) {
                            intent = new Intent(context, QRActivity.class);
                        } else {
                            intent = new Intent(context, WaterMelSelectTimeActivity.class);
                        }
                    } else if (context instanceof WaterMelSelectTimeActivity) {
                        intent = new Intent(context, QRActivity.class);
                    }
                }
            }
        }
        // A null intent means no route matched. data is added as extras only when present.
        if (intent != null) {
            if (data != null) {
                intent.putExtras(data);
            }
            context.startActivity(intent);
        }

    }

}
