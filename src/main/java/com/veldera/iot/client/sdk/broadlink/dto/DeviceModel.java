/*
 * Maps each model to a GenericEnums device-type code: SOCKET for the SP models and IR_REDIRECT for
 * the RM models. INVALID carries 255, a literal rather than a GenericEnums value.
 */
package com.veldera.iot.client.sdk.broadlink.dto;

import com.ixtatra.smartmgr.common.GenericEnums;

public enum DeviceModel {
    SP1(GenericEnums.DeviceType.SOCKET),
    SP2(GenericEnums.DeviceType.SOCKET),
    SPMini(GenericEnums.DeviceType.SOCKET),
    RM1(GenericEnums.DeviceType.IR_REDIRECT),
    RM2(GenericEnums.DeviceType.IR_REDIRECT),
    INVALID(255);
    private final int typeCode;

    DeviceModel(int typeCode) {
        this.typeCode = typeCode;
    }

    public int getTypeCode() {
        return typeCode;
    }
}
