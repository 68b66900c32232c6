/*
 * MongoDB document and JSON shape for one managed device: identity fields, network and power
 * status codes, configuration state, extension info, infrared data, a node-status list and online
 * and offline times. The numeric codes are boxed Integers, so null marks a value never set, and
 * under NON_NULL such fields are left out of serialized JSON. Getters and setters pass references
 * straight through, so lists and maps are shared with callers.
 */
package com.ixtatra.smartmgr.entities.db;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.ixtatra.smartmgr.entities.def.DeviceExtInfo;

import java.io.Serializable;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.Document;

/**
 * Jackson skips null fields when writing JSON, so a partly filled Device serializes only the
 * fields that were set.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@Document
public class Device implements Serializable {
    /**
     * Stored as the MongoDB _id of the document.
     */
    @Id
    private String id;
    private String pid;
    private String mac;
    /**
     * auth 授权时间 ； update 更新时间
     */
    private Date authTime;
    private Date updateTime;
    /**
     * 设备类型
     * 详见 DeviceType ，如滤芯等CartridgeType 等
     */
    private Integer type;
    /**
     * 设备id
     *
     * DeviceModelV01.id
     */
    private Integer model;
    /**
     * 设备平台给的名字
     */
    private String name;
    private Integer nwkType;
    /**
     * 1在线，0离线
     */
    private Integer nwkStatus;
    /**
     * 1工作，0欠费
     */
    private Integer powStatus;
    /**
     * 区域？
     */
    private String security;
    private String secrecy;
    /**
     * 服务那地址
     */
    private String svrAddr;
    private Integer svrType;
    /**
     * 归属于？什么服务
     */
    private String owner;
    /**
     * 门牌号？
     */
    private String locAddr;
    /**
     * DeviceExtInfo
     */
    private DeviceExtInfo extInfo;
    //配置信息类型 （详见 DeviceConf）
    private Integer cfgType;
    /**
     * 配置信息状态 0正在配置/1成功/2失败/3未配置
     */
    private Integer cfgStatus;
    private String fmv;
    //红外码
    private Map<Integer, String> irData;
    //扩展状态  [{"oid":1,"val":"s3.6"},{"oid":2,"val":"s4.1"},{"oid":1,"val":"s1.2"},{"oid":2,"val":"s0.0"}]

    //节点表
    //节点id根据id顺序递增 0 起始
    private List<Map<String, Object>> extStatus;

    /**
     * Nothing in this class keeps these times in step with nwkStatus; callers update each field on
     * its own.
     */
    private Date onlineTime;
    private Date offlineTime;

    public String getFmv() {
        return fmv;
    }

    public void setFmv(String fmv) {
        this.fmv = fmv;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public Integer getNwkType() {
        return nwkType;
    }

    public void setNwkType(Integer nwkType) {
        this.nwkType = nwkType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getSvrType() {
        return svrType;
    }

    public void setSvrType(Integer svrType) {
        this.svrType = svrType;
    }

    /**
     * Returns the DeviceExtInfo object itself rather than a copy, so edits through it change this
     * Device.
     */
    public DeviceExtInfo getExtInfo() {
        return extInfo;
    }

    public void setExtInfo(DeviceExtInfo extInfo) {
        this.extInfo = extInfo;
    }

    /**
     * Returns null when the status was never set, so unboxing it into an int throws
     * NullPointerException.
     */
    public Integer getNwkStatus() {
        return nwkStatus;
    }

    public void setNwkStatus(Integer nwkStatus) {
        this.nwkStatus = nwkStatus;
    }

    public Integer getPowStatus() {
        return powStatus;
    }

    public void setPowStatus(Integer powStatus) {
        this.powStatus = powStatus;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }


    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getModel() {
        return model;
    }

    public void setModel(Integer model) {
        this.model = model;
    }

    /**
     * Null here is distinct from 3: it means the field was never written at all.
     */
    public Integer getCfgStatus() {
        return cfgStatus;
    }

    public void setCfgStatus(Integer cfgStatus) {
        this.cfgStatus = cfgStatus;
    }

    public Integer getCfgType() {
        return cfgType;
    }

    public void setCfgType(Integer cfgType) {
        this.cfgType = cfgType;
    }

    public Date getAuthTime() {
        return authTime;
    }

    public void setAuthTime(Date authTime) {
        this.authTime = authTime;
    }

    public String getSecurity() {
        return security;
    }

    public void setSecurity(String security) {
        this.security = security;
    }

    /**
     * secrecy and security are two distinct fields despite similar names; setting one does not
     * touch the other.
     */
    public String getSecrecy() {
        return secrecy;
    }

    public void setSecrecy(String secrecy) {
        this.secrecy = secrecy;
    }

    public String getSvrAddr() {
        return svrAddr;
    }

    public void setSvrAddr(String svrAddr) {
        this.svrAddr = svrAddr;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getLocAddr() {
        return locAddr;
    }

    public void setLocAddr(String locAddr) {
        this.locAddr = locAddr;
    }

    /**
     * Returns the stored map itself; entries map an Integer key to a String, and edits through it
     * change this Device.
     */
    public Map<Integer, String> getIrData() {
        return irData;
    }

    public void setIrData(Map<Integer, String> irData) {
        this.irData = irData;
    }

    /**
     * Returns the live node list; each entry is a free-form map, so keys and value types are not
     * checked here.
     */
    public List<Map<String, Object>> getExtStatus() {
        return extStatus;
    }

    /**
     * Stores the given list reference as is; passing null clears it, and NON_NULL then omits it
     * from JSON.
     */
    public void setExtStatus(List<Map<String, Object>> extStatus) {
        this.extStatus = extStatus;
    }

    public Date getOnlineTime() {
        return onlineTime;
    }

    public void setOnlineTime(Date onlineTime) {
        this.onlineTime = onlineTime;
    }

    public Date getOfflineTime() {
        return offlineTime;
    }

    public void setOfflineTime(Date offlineTime) {
        this.offlineTime = offlineTime;
    }
}
