/*
 * Builds water purifier Device records and the request that goes with setup, then stores them in
 * MemoryCache for later screens to read. initGPRSDevice starts from generateDevice. That method
 * fills in defaults, uses the QR tag as company and seller, and adds the saved location and the
 * installer id from preferences. initGPRSDevice then replaces the random id with one derived from
 * the QR MAC and strips the account type and ext status. newDevice adds brand and version from a
 * WaterPurifierKnowledge and one change record per filter life-time key found in its ext status.
 * It then caches both the request and the device, replacing whatever was cached before.
 */
package com.ixtatra.smartcustomer.util;

import android.content.Context;

import com.ixtatra.smartmgr.common.FaultEnums;
import com.ixtatra.smartmgr.common.GenericEnums;
import com.ixtatra.smartmgr.common.prop.Localizer;
import com.ixtatra.smartmgr.common.util.DeviceUtils;
import com.ixtatra.smartmgr.common.util.SecurityUtils;
import com.ixtatra.smartmgr.entities.db.Device;
import com.ixtatra.smartmgr.entities.db.DeviceOperateRecord;
import com.ixtatra.smartmgr.entities.db.WaterPurifierKnowledge;
import com.ixtatra.smartmgr.entities.def.DeviceExtInfo;
import com.ixtatra.smartmgr.entities.def.Point;
import com.ixtatra.smartmgr.entities.def.QRFlowItem;
import com.ixtatra.smartmgr.entities.reqs.WaterMaleREQ;

import de.devland.esperandro.Esperandro;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class IntelligentUtil {

    /**
     * Called from StepUtil when a GPRS QR code is scanned on the capture screen. qr must carry a
     * non-null MAC, or toLowerCase throws. The cached device replaces any earlier one.
     */
    public static void initGPRSDevice(Context context, QRFlowItem qr) {
        Device device = generateDevice(context, qr.getTag());
        // Lowercasing before deriving the id keeps the id the same whatever letter case the QR
        // code used for the MAC.
        device.setMac(qr.getMac().toLowerCase());
        String did = DeviceUtils.convertToValidId(device.getMac());
        // Overwrites the random UUID assigned in generateDevice, so the cached GPRS device is
        // identified by its MAC-derived id.
        device.setId(did);
        device.setNwkType(GenericEnums.DeviceNwkType.GPRS);
        device.getExtInfo().setAccountType(null);//将账号类型去掉
        // generateDevice seeded ext status with a list holding one empty map; the GPRS device is
        // cached with no ext status at all.
        device.setExtStatus(null);
        MemoryCache.setDevice(device);
    }

    /**
     * Fills a device with the defaults used by setup: online, powered on, Ixtatra service type, a
     * fresh ext info with account type 0 and install time now, and an ext status list holding one
     * empty map. tag becomes both company and seller.
     */
    private static Device generateDevice(Context context, String tag) {
        Device item = new Device();
        item.setType(GenericEnums.DeviceType.WATER_PURIFIER);
        item.setNwkStatus(GenericEnums.DeviceNwkStatus.ONLINE);
        item.setMac("00:00:00:00:00:00");// 短暂分配的MAC
        item.setId(SecurityUtils.generateUUID());// 短暂分配的ID
        item.setSvrType(GenericEnums.ServiceType.IXTATRA);
        item.setPowStatus(GenericEnums.DevicePowStatus.POWER_ON);
        item.setAuthTime(new Date());
        // Reuses the auth Date object, so both times are the identical instant.
        item.setUpdateTime(item.getAuthTime());
        item.setExtInfo(new DeviceExtInfo());
        // The display name is the localized text for the water purifier device type.
        item.setName(Localizer.get(GenericEnums.DeviceType.class, item.getType()));
        item.getExtInfo().setAccountType(0);
        item.getExtInfo().setCompany(tag);
        item.getExtInfo().setSeller(tag);
        item.getExtInfo().setInstallTime(new Date());
        item.setExtStatus(new ArrayList<Map<String, Object>>());
        item.getExtStatus().add(new HashMap<String, Object>());

        LocationPreferences locationPreferences = Esperandro.getPreferences(LocationPreferences.class, context);
        // Location is applied only when both stored strings are non-blank. A non-blank value that
        // is not a number makes Double.parseDouble throw NumberFormatException, which reaches the
        // caller.
        if (StringUtils.isNotBlank(locationPreferences.latitude()) && StringUtils
                .isNotBlank(locationPreferences.longitude())) {
            // A Point is created only if the ext info has none, so the two coordinates below
            // always have a target.
            if (item.getExtInfo().getGeo() == null) {
                item.getExtInfo().setGeo(new Point());
            }
            // Latitude goes into X and longitude into Y of the Point.
            item.getExtInfo().getGeo().setX(Double.parseDouble(locationPreferences.latitude()));
            item.getExtInfo().getGeo().setY(Double.parseDouble(locationPreferences.longitude()));
        }
        UserPreferences preferences = Esperandro.getPreferences(UserPreferences.class, context);
        // The installer id is the deviceId value read from user preferences.
        item.getExtInfo().setInstallerId(preferences.deviceId());
        return item;
    }

    /**
     * 配置新设备之前，初始化后缓存起来
     */
    public static void newDevice(Device device, WaterPurifierKnowledge knowledge) {
        // device may arrive without ext info; one is created so that the brand and version from
        // knowledge can be stored. knowledge and its ext status must be non-null.
        if (device.getExtInfo() == null) {
            device.setExtInfo(new DeviceExtInfo());
        }
        DeviceExtInfo deviceExtInfo = device.getExtInfo();
        deviceExtInfo.setMatchBrand(knowledge.getBrand());
        deviceExtInfo.setMatchVer(knowledge.getVer());
        // Collects one DeviceOperateRecord for each filter whose life-time key appears in the
        // knowledge ext status. An empty map, or one with none of these keys, yields an empty
        // list.
        List<DeviceOperateRecord> deviceOperateRecordList = new ArrayList<>();

        // The enum constant names are the map keys looked up below; for example, ppcLifeTime is
        // looked up as the string ppcLifeTime.
        String ppcLifeTime = FaultEnums.EnterpriseDeviceExtInfoKey.ppcLifeTime.name();
        String resinLifeTime = FaultEnums.EnterpriseDeviceExtInfoKey.resinLifeTime.name();
        String cLifeTime = FaultEnums.EnterpriseDeviceExtInfoKey.cLifeTime.name();
        String ccLifeTime = FaultEnums.EnterpriseDeviceExtInfoKey.ccLifeTime.name();
        String kdfLifeTime = FaultEnums.EnterpriseDeviceExtInfoKey.kdfLifeTime.name();
        String roLifeTime = FaultEnums.EnterpriseDeviceExtInfoKey.roLifeTime.name();
        String t33LifeTime = FaultEnums.EnterpriseDeviceExtInfoKey.t33LifeTime.name();
        String ufLifeTime = FaultEnums.EnterpriseDeviceExtInfoKey.ufLifeTime.name();
        String cfLifeTime = FaultEnums.EnterpriseDeviceExtInfoKey.cfLifeTime.name();
        String naLifeTime = FaultEnums.EnterpriseDeviceExtInfoKey.naLifeTime.name();
        // Only the presence of a key matters; its value, even null, is never read here.
        Map<String, Object> extStatus = knowledge.getExtStatus();
        // Each record gets its own UUID, create and last-operate times of now, the device's
        // current id, and a type string naming the filter. For example, an ext status holding
        // ppcLifeTime and roLifeTime yields two records: changePPC, then changeRO.
        if (extStatus.containsKey(ppcLifeTime)) {
            DeviceOperateRecord installOperate = new DeviceOperateRecord();
            installOperate.setCreateTime(new Date());
            installOperate.setId(SecurityUtils.generateUUID());
            // device.getId() is read at this moment, so the device must already carry its final id
            // before newDevice is called.
            installOperate.setDeviceId(device.getId());
            installOperate.setType("changePPC");
            installOperate.setLastOperateTime(new Date());
            deviceOperateRecordList.add(installOperate);
        }

        if (extStatus.containsKey(resinLifeTime)) {
            DeviceOperateRecord installOperate = new DeviceOperateRecord();
            installOperate.setCreateTime(new Date());
            installOperate.setId(SecurityUtils.generateUUID());
            installOperate.setDeviceId(device.getId());
            installOperate.setType("changeRESIN");
            installOperate.setLastOperateTime(new Date());
            deviceOperateRecordList.add(installOperate);
        }

        if (extStatus.containsKey(cLifeTime)) {
            DeviceOperateRecord installOperate = new DeviceOperateRecord();
            installOperate.setCreateTime(new Date());
            installOperate.setId(SecurityUtils.generateUUID());
            installOperate.setDeviceId(device.getId());
            installOperate.setType("changeC");
            installOperate.setLastOperateTime(new Date());
            deviceOperateRecordList.add(installOperate);
        }
        if (extStatus.containsKey(ccLifeTime)) {
            DeviceOperateRecord installOperate = new DeviceOperateRecord();
            installOperate.setCreateTime(new Date());
            installOperate.setId(SecurityUtils.generateUUID());
            installOperate.setDeviceId(device.getId());
            installOperate.setType("changeCC");
            installOperate.setLastOperateTime(new Date());
            deviceOperateRecordList.add(installOperate);
        }
        if (extStatus.containsKey(kdfLifeTime)) {
            DeviceOperateRecord installOperate = new DeviceOperateRecord();
            installOperate.setCreateTime(new Date());
            installOperate.setId(SecurityUtils.generateUUID());
            installOperate.setDeviceId(device.getId());
            installOperate.setType("changeKDF");
            installOperate.setLastOperateTime(new Date());
            deviceOperateRecordList.add(installOperate);
        }
        if (extStatus.containsKey(roLifeTime)) {
            DeviceOperateRecord installOperate = new DeviceOperateRecord();
            installOperate.setCreateTime(new Date());
            installOperate.setId(SecurityUtils.generateUUID());
            installOperate.setDeviceId(device.getId());
            installOperate.setType("changeRO");
            installOperate.setLastOperateTime(new Date());
            deviceOperateRecordList.add(installOperate);
        }
        // Records are appended in the order of these checks, which puts CF before UF and NA before
        // T33. The list order follows these blocks, not the order of the key variables above.
        if (extStatus.containsKey(cfLifeTime)) {
            DeviceOperateRecord installOperate = new DeviceOperateRecord();
            installOperate.setCreateTime(new Date());
            installOperate.setId(SecurityUtils.generateUUID());
            installOperate.setDeviceId(device.getId());
            installOperate.setType("changeCF");
            installOperate.setLastOperateTime(new Date());
            deviceOperateRecordList.add(installOperate);
        }
        if (extStatus.containsKey(ufLifeTime)) {
            DeviceOperateRecord installOperate = new DeviceOperateRecord();
            installOperate.setCreateTime(new Date());
            installOperate.setId(SecurityUtils.generateUUID());
            installOperate.setDeviceId(device.getId());
            installOperate.setType("changeUF");
            installOperate.setLastOperateTime(new Date());
            deviceOperateRecordList.add(installOperate);
        }
        if (extStatus.containsKey(naLifeTime)) {
            DeviceOperateRecord installOperate = new DeviceOperateRecord();
            installOperate.setCreateTime(new Date());
            installOperate.setId(SecurityUtils.generateUUID());
            installOperate.setDeviceId(device.getId());
            installOperate.setType("changeNA");
            installOperate.setLastOperateTime(new Date());
            deviceOperateRecordList.add(installOperate);
        }
        if (extStatus.containsKey(t33LifeTime)) {
            DeviceOperateRecord installOperate = new DeviceOperateRecord();
            installOperate.setCreateTime(new Date());
            installOperate.setId(SecurityUtils.generateUUID());
            installOperate.setDeviceId(device.getId());
            installOperate.setType("changeT33");
            installOperate.setLastOperateTime(new Date());
            deviceOperateRecordList.add(installOperate);
        }

        // The request bundles the device, the records and fields from knowledge. cats_second takes
        // the knowledge version, the same value stored as match version, and isOther is fixed to
        // false.
        WaterMaleREQ req = new WaterMaleREQ();
        req.setDevice(device);
        req.setOperateRecordList(deviceOperateRecordList);
        req.setCats_first(knowledge.getCats_first());
        req.setCats_second(knowledge.getVer());
        req.setPicNames(knowledge.getPics());
        req.setIsOther(false);
        req.setExtStatus(knowledge.getExtStatus());

        // Both cache slots are overwritten here; MemoryCache.clear resets them to null.
        MemoryCache.setWaterMaleREQ(req);
        MemoryCache.setDevice(device);
    }

}
