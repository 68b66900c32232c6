/*
 * Holds one reference point and the devices listed around it, as DeviceRSP objects from this
 * package rather than raw Device entities.
 */
package com.ixtatra.smartmgr.entities.resp;

import com.ixtatra.smartmgr.entities.def.Point;

import java.util.List;

public class NearRSP {

    //参考点
    private Point geo;

    //参考点附近的设备列表
    private List<DeviceRSP> devices;

    public Point getGeo() {
        return geo;
    }

    public void setGeo(Point geo) {
        this.geo = geo;
    }

    public List<DeviceRSP> getDevices() {
        return devices;
    }

    public void setDevices(List<DeviceRSP> devices) {
        this.devices = devices;
    }

}
