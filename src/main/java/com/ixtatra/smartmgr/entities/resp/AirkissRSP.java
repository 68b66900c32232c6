/*
 * Pairs a scan flag with a QRFlowItem payload; because the class is deprecated, every use draws a
 * compiler warning.
 */
package com.ixtatra.smartmgr.entities.resp;

import com.ixtatra.smartmgr.entities.def.QRFlowItem;

@Deprecated
public class AirkissRSP {

    //是否已扫描
    private Boolean isScan;
    //产品信息
    private QRFlowItem data;

    /**
     * Because the getter is named getScan, bean-style tools see this property as scan, not isScan.
     */
    public Boolean getScan() {
        return isScan;
    }

    public void setScan(Boolean scan) {
        isScan = scan;
    }

    public QRFlowItem getData() {
        return data;
    }

    public void setData(QRFlowItem data) {
        this.data = data;
    }
}
