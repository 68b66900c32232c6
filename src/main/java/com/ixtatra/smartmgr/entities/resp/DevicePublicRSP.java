/*
 * Returns a list of devices together with one OAuth record in a single response; both fields start
 * null and are filled only by their setters.
 */
package com.ixtatra.smartmgr.entities.resp;

import com.ixtatra.smartmgr.entities.db.Device;
import com.ixtatra.smartmgr.entities.db.WechatOAuth;

import java.util.List;

public class DevicePublicRSP {

    private List<Device> devs;
    private WechatOAuth woa;

    public List<Device> getDevs() {
        return devs;
    }

    public void setDevs(List<Device> devs) {
        this.devs = devs;
    }

    public WechatOAuth getWoa() {
        return woa;
    }

    public void setWoa(WechatOAuth woa) {
        this.woa = woa;
    }

}
