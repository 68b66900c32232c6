/*
 * Gathers a zone with its zone-device links and its scenes into one response object.
 */
package com.ixtatra.smartmgr.entities.resp;

import com.ixtatra.smartmgr.entities.db.Scene;
import com.ixtatra.smartmgr.entities.db.Zone;
import com.ixtatra.smartmgr.entities.db.ZoneDevice;

import java.util.List;

public class ZoneRSP {

    private Zone zone;
    private List<ZoneDevice> zoneDevices;
    private List<Scene> Scenes;

    public List<Scene> getScenes() {
        return Scenes;
    }

    /**
     * The field is Scenes with a capital S while the getter is getScenes, so bean tools expose it
     * as scenes; the setter needs no this because the parameter scenes is a different identifier.
     */
    public void setScenes(List<Scene> scenes) {
        Scenes = scenes;
    }

    public Zone getZone() {
        return zone;
    }

    public void setZone(Zone zone) {
        this.zone = zone;
    }

    public List<ZoneDevice> getZoneDevices() {
        return zoneDevices;
    }

    public void setZoneDevices(List<ZoneDevice> zoneDevices) {
        this.zoneDevices = zoneDevices;
    }

}
