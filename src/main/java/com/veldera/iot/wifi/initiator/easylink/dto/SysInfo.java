/*
 * Jackson data object for the system section of a device configuration. Each package-private field
 * carries @JsonProperty, so Jackson maps it under its own name and reaches it directly, with or
 * without an accessor. Fields that have only a setter, such as the version strings and model,
 * therefore still appear in serialized JSON and are filled when it is read.
 */
package com.veldera.iot.wifi.initiator.easylink.dto;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * "MICO SYSTEM" part of a MICO device's configuration
 */
public class SysInfo
{
    @JsonProperty
    String  appName;
    /**
     * deviceType and deviceModel are boxed, so they stay null when missing from the JSON, while
     * the three boolean flags default to false.
     */
    @JsonProperty
    Integer deviceType;
    @JsonProperty
    Integer deviceModel;
    @JsonProperty
    boolean mDnsEnabled;
    @JsonProperty
    boolean rfPowerSave;
    @JsonProperty
    boolean mcuPowerSave;
    @JsonProperty
    String  firmwareVer;
    @JsonProperty
    String  hardwareVer;
    @JsonProperty
    String  osVer;
    @JsonProperty
    String  rfDriverVer;
    @JsonProperty
    String  model;
    @JsonProperty
    String  manufacturer;
    @JsonProperty
    String  protocol;

    public String getAppName()
    {
        return appName;
    }

    public void setAppName(String appName)
    {
        this.appName = appName;
    }

    public Integer getDeviceType()
    {
        return deviceType;
    }

    /**
     * Takes a primitive int while the field and getter use Integer, so this setter can store a
     * number but never null; the same holds for setDeviceModel.
     */
    public void setDeviceType(int deviceType)
    {
        this.deviceType = deviceType;
    }

    public Integer getDeviceModel()
    {
        return deviceModel;
    }

    public void setDeviceModel(int deviceModel)
    {
        this.deviceModel = deviceModel;
    }

    public void setmDnsEnabled(boolean mDnsEnabled)
    {
        this.mDnsEnabled = mDnsEnabled;
    }

    public void setRfPowerSave(boolean rfPowerSave)
    {
        this.rfPowerSave = rfPowerSave;
    }

    public void setMcuPowerSave(boolean mcuPowerSave)
    {
        this.mcuPowerSave = mcuPowerSave;
    }

    public void setFirmwareVer(String firmwareVer)
    {
        this.firmwareVer = firmwareVer;
    }

    public void setHardwareVer(String hardwareVer)
    {
        this.hardwareVer = hardwareVer;
    }

    public void setOsVer(String osVer)
    {
        this.osVer = osVer;
    }

    public void setRfDriverVer(String rfDriverVer)
    {
        this.rfDriverVer = rfDriverVer;
    }

    public void setModel(String model)
    {
        this.model = model;
    }

    public String getManufacturer()
    {
        return manufacturer;
    }

    public void setManufacturer(String manufacturer)
    {
        this.manufacturer = manufacturer;
    }

    public String getProtocol()
    {
        return protocol;
    }

    public void setProtocol(String protocol)
    {
        this.protocol = protocol;
    }
}
