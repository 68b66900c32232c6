package com.veldera.iot.client.sdk.broadlink.dto;

public enum DeviceModel {
    SP1(30),
    SP2(30),
    SPMini(30),
    RM1(36),
    RM2(36),
    INVALID(255);
    private final int typeCode;

    DeviceModel(int typeCode) {
        this.typeCode = typeCode;
    }

    public int getTypeCode() {
        return typeCode;
    }
}
