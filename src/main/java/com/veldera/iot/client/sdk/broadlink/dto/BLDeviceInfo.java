/*
 * Builds a Jackson-annotated device description from a stored Device record through the static
 * of() factory. Mac and name are always copied. When ext info is present, the numeric tag becomes
 * id, and lock and subdevice come from the first ext-status map. The device type plus version
 * string then pick a DeviceModel, together with either a numeric password or a key string.
 */
package com.veldera.iot.client.sdk.broadlink.dto;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.ixtatra.smartmgr.common.GenericEnums;
import com.ixtatra.smartmgr.entities.db.Device;
import com.ixtatra.smartmgr.entities.def.DeviceExtInfo;
import com.veldera.android.common.util.JsonUtil2;

import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BLDeviceInfo {
    protected static final Logger logger = LoggerFactory.getLogger(BLDeviceInfo.class);

    @JsonProperty private String mac;
    @JsonProperty private DeviceModel type;
    @JsonProperty private String name;
    @JsonProperty private int lock;
    /**
     * Set only for SP1 and RM1, parsed from the ext-info pwd; the other models leave it 0 and use
     * key instead.
     */
    @JsonProperty private int password;
    @JsonProperty private String key;

    @JsonProperty private int id;
    @JsonProperty private int subdevice;

    /**
     * Returns null for a null device. Integer.parseInt throws NumberFormatException on null or
     * non-numeric text, so a bad tag, pwd, lock or subs value aborts the whole conversion.
     */
    public static BLDeviceInfo of(Device device) {
        if(device != null) {
            logger.debug("BLDeviceInfo of Device:{}", JsonUtil2.INSTANCE.toJson(device));
            BLDeviceInfo result = new BLDeviceInfo();
            result.setMac(device.getMac());
            result.setName(device.getName());
            DeviceExtInfo di = device.getExtInfo();
            // Without ext info only mac and name are set: id, lock, password and subdevice stay 0,
            // and type and key stay null.
            if(di!=null){
                result.setId(Integer.parseInt(di.getTag()));
                List<Map<String,Object>> statuses = device.getExtStatus();
                // Only the first status map is read, and it is skipped when empty. The lock and
                // subs values are cast to String, so a missing key passes null to parseInt and
                // throws.
                if(statuses!=null && statuses.size()>0){
                    Map<String,Object> status = statuses.get(0);
                    if(status!=null && status.size()>0){
                        result.setLock(Integer.parseInt((String)status.get(GenericEnums.DeviceExtStatusKey.lock.name())));
                        result.setSubdevice(Integer.parseInt((String)status.get(GenericEnums.DeviceExtStatusKey.subs.name())));
                    }
                }
                // For example, a SOCKET device with version "SP2" gets its key copied and type
                // SP2, while password stays 0. A version no case matches leaves type null. A null
                // version string makes the string switch throw NullPointerException.
                switch (device.getType()) {
                    case GenericEnums.DeviceType.SOCKET:
                        switch (di.getVer()) {
                            case "SP1":
                                result.setPassword(Integer.parseInt(di.getPwd()));
                                result.setType(DeviceModel.SP1);
                                break;
                            case "SP2":
                                result.setKey(di.getKey());
                                result.setType(DeviceModel.SP2);
                                break;
                            case "SPMini":
                                result.setKey(di.getKey());
                                result.setType(DeviceModel.SPMini);
                                break;
                        }
                        break;
                    case GenericEnums.DeviceType.IR_REDIRECT:
                        switch (di.getVer()) {
                            case "RM1":
                                result.setPassword(Integer.parseInt(di.getPwd()));
                                result.setType(DeviceModel.RM1);
                                break;
                            case "RM2":
                                result.setKey(di.getKey());
                                result.setType(DeviceModel.RM2);
                                break;
                        }
                        break;
                }
            }
            return result;
        }
        return null;
    }

    public String getMac() {
        return mac;
    }

    public DeviceModel getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public int getLock() {
        return lock;
    }

    public int getPassword() {
        return password;
    }

    public int getId() {
        return id;
    }

    public int getSubdevice() {
        return subdevice;
    }

    public String getKey() {
        return key;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setType(DeviceModel type) {
        this.type = type;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setLock(int lock) {
        this.lock = lock;
    }

    public void setPassword(int password) {
        this.password = password;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setSubdevice(int subdevice) {
        this.subdevice = subdevice;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
