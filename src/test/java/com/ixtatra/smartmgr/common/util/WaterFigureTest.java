/*
 * Pins water and filter figures and device checks to fixed numbers: CommonUtil totals and RO
 * bounds, DeviceUtils rates, expiry, geo validation and QR signing, and WaterFilterUtil rod data.
 * Each test pairs normal values with edges such as zero or unknown kinds, out-of-range readings,
 * null or short coordinates, and QR items whose signed fields changed. qr() gives every signing
 * case the same field values, so signatures from separate calls compare equal.
 */
package com.ixtatra.smartmgr.common.util;

import com.ixtatra.smartmgr.entities.def.DeviceExtInfo;
import com.ixtatra.smartmgr.entities.def.Geo;
import com.ixtatra.smartmgr.entities.def.Point;
import com.ixtatra.smartmgr.entities.def.QRFlowItem;

import org.junit.Test;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.*;

public class WaterFigureTest {

    @Test
    public void filterAndWaterFigures() {
        // 前置滤芯: 每天纯水 + 废水(纯水/废水比)
        assertEquals(40, CommonUtil.getTotal(0.25f, 2f, 4, CommonUtil.kind_PPC_C_CC));
        assertEquals(100, CommonUtil.getAvgRoMaxAndMin(CommonUtil.MAX));
        assertEquals(60, CommonUtil.getAvgRoMaxAndMin(CommonUtil.MIN));
        assertEquals(90f, DeviceUtils.calculateDestRate(200f, 20f), 0.001f);
        // The bounds 100 and 60 are the figures getAvgRoMaxAndMin returns for MAX and MIN above.
        assertEquals(25, DeviceUtils.calculateDestRateRod(100, 60, 90));

        Map<String, Object> ext = new HashMap<>();
        ext.put("rodRO", 95);
        ext.put("rodPPC", 90);
        ext.put("rodC", 30);
        ext.put("tapTDS", 300);
        // Of the three filter readings plus tapTDS, two are counted as expired.
        assertEquals(2, DeviceUtils.getExpiryFilters(ext).size());

        List<Map<String, Object>> rods = new WaterFilterUtil().getRodData(ext);
        // tapTDS is not a filter, so three rods come back. A HashMap has no order to follow, so
        // their fixed order comes from getRodData itself.
        assertEquals(3, rods.size());
        assertEquals("CB滤芯", rods.get(0).get("name"));
        assertEquals("CBPA滤芯", rods.get(1).get("name"));
        assertEquals(95, rods.get(2).get("value"));

        DeviceExtInfo info = new DeviceExtInfo();
        info.setGeo(new Point(30.5, 114.3));
        assertTrue(DeviceUtils.isValidGeo(info));
        Geo geo = new Geo();
        geo.setCoordinates(new Double[]{114.3, 30.5});
        assertTrue(DeviceUtils.isValidGeo(geo));

        QRFlowItem qr = qr();
        qr.setSign(DeviceUtils.generateSignature(qr));
        assertEquals(16, qr.getSign().length());
        assertTrue(DeviceUtils.isValidQRFlowItemCode(qr));
    }

    @Test
    public void figureRulesAndEdges() {
        assertEquals(8, CommonUtil.getTotal(0f, 2f, 4, CommonUtil.kind_PPC_C_CC));
        assertEquals(8, CommonUtil.getTotal(0.05f, 2f, 4, CommonUtil.kind_RO));
        // An unknown kind gives 0.
        assertEquals(0, CommonUtil.getTotal(0.05f, 2f, 4, 99));
        // With bounds 100 and 60, a reading of 120 gives 0 and 10 gives 100, against 25 for a
        // reading of 90.
        assertEquals(0, DeviceUtils.calculateDestRateRod(100, 60, 120));
        assertEquals(100, DeviceUtils.calculateDestRateRod(100, 60, 10));
        assertFalse(DeviceUtils.isExpiryFilters(-1));
        assertFalse(DeviceUtils.isExpiryFilters(null));
        assertNull(new WaterFilterUtil().getCnName("tapTDS"));

        assertFalse(DeviceUtils.isValidGeo((DeviceExtInfo) null));
        assertFalse(DeviceUtils.isValidGeo(new Point()));
        Geo geo = new Geo();
        geo.setCoordinates(new Double[]{114.3});
        // A Geo with only one coordinate is not valid.
        assertFalse(DeviceUtils.isValidGeo(geo));

        QRFlowItem qr = qr();
        qr.setSign(DeviceUtils.generateSignature(qr));
        // flow is part of the signed fields, so changing it after signing must fail the check.
        qr.setFlow(4);
        assertFalse("改了流程后签名失效", DeviceUtils.isValidQRFlowItemCode(qr));
        qr.setFlow(null);
        assertFalse("没有流程的二维码无效", DeviceUtils.isValidQRFlowItemCode(qr));
        // 未填的 flow/nwk 按 0/1 签名
        QRFlowItem a = qr();
        a.setNwk(null);
        QRFlowItem b = qr();
        b.setNwk(1);
        assertEquals(DeviceUtils.generateSignature(b), DeviceUtils.generateSignature(a));
    }

    private static QRFlowItem qr() {
        QRFlowItem qr = new QRFlowItem();
        qr.setMac("C8:93:46:00:11:22");
        qr.setTag("ixt");
        qr.setBrand("B1");
        qr.setVer("V2");
        qr.setFlow(3);
        qr.setNwk(2);
        return qr;
    }
}
