/*
 * Holds the state of one setup session in static fields shared across the whole process: the
 * signed-in user, the device being configured, its knowledge entry, the setup request, the QR flow
 * item and an eid. Plain static accessors set and return the same references with no locking.
 * clear resets every field except the user between sessions.
 */
package com.ixtatra.smartcustomer.util;

import com.ixtatra.smartcustomer.entity.User;
import com.ixtatra.smartmgr.entities.db.Device;
import com.ixtatra.smartmgr.entities.db.WaterPurifierKnowledge;
import com.ixtatra.smartmgr.entities.def.QRFlowItem;
import com.ixtatra.smartmgr.entities.reqs.WaterMaleREQ;

public class MemoryCache {
    /**
     * The only field that clear leaves untouched.
     */
    private static User user;
    private static Device device;
    private static WaterPurifierKnowledge waterPurifierKnowledge;
    private static String bindAccountId;
    private static String qrcode;
    /**
     * Written together with device by IntelligentUtil.newDevice.
     */
    private static WaterMaleREQ waterMaleREQ;
    private static String eid;
    private static QRFlowItem qr;

    public static WaterMaleREQ getWaterMaleREQ() {
        return waterMaleREQ;
    }

    public static void setWaterMaleREQ(WaterMaleREQ waterMaleREQ) {
        MemoryCache.waterMaleREQ = waterMaleREQ;
    }

    public static User getUser() {
        return user;
    }

    public static void setUser(User user) {
        MemoryCache.user = user;
    }

    public static Device getDevice() {
        return device;
    }

    public static void setDevice(Device device) {
        MemoryCache.device = device;
    }

    public static WaterPurifierKnowledge getWaterPurifierKnowledge() {
        return waterPurifierKnowledge;
    }

    public static void setWaterPurifierKnowledge(WaterPurifierKnowledge waterPurifierKnowledge) {
        MemoryCache.waterPurifierKnowledge = waterPurifierKnowledge;
    }

    public static String getQrcode() {
        return qrcode;
    }

    public static QRFlowItem getQr() {
        return qr;
    }

    public static void setQr(QRFlowItem qr) {
        MemoryCache.qr = qr;
    }

    public static String getEid() {
        return eid;
    }

    public static void setEid(String eid) {
        MemoryCache.eid = eid;
    }

    /**
     * Nulls all session fields, including bindAccountId and qrcode; user is left as it was, so the
     * signed-in user outlives a finished or abandoned setup.
     */
    public static void clear() {
        bindAccountId = null;
        qrcode = null;
        device = null;
        waterPurifierKnowledge = null;
        waterMaleREQ = null;
        eid = null;
        qr = null;
    }

}
