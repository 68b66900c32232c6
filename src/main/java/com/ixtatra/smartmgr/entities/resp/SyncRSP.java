/*
 * Bundles devices, scenes, zones, scene executions and zone-device links into one serializable
 * response, each as a separate list filled by its setter.
 */
package com.ixtatra.smartmgr.entities.resp;

import com.ixtatra.smartmgr.entities.db.Device;
import com.ixtatra.smartmgr.entities.db.Scene;
import com.ixtatra.smartmgr.entities.db.SceneExec;
import com.ixtatra.smartmgr.entities.db.Zone;
import com.ixtatra.smartmgr.entities.db.ZoneDevice;

import java.io.Serializable;
import java.util.List;

public class SyncRSP implements Serializable {
    /**
     * Serializing an instance writes each list and every element in it, so the runtime list and
     * element classes must be serializable or writing fails with NotSerializableException; keep
     * this value fixed so earlier serialized forms stay readable.
     */
    private static final long serialVersionUID = -7085737322413753181L;
    private List<Device> devs;
    private List<Scene> scenes;
    private List<Zone> zones;
    private List<SceneExec> sceneExecs;
    private List<ZoneDevice> zoneDevs;

    public List<Device> getDevs() {
        return devs;
    }

    public void setDevs(List<Device> devs) {
        this.devs = devs;
    }

    public List<Scene> getScenes() {
        return scenes;
    }

    public void setScenes(List<Scene> scenes) {
        this.scenes = scenes;
    }

    public List<Zone> getZones() {
        return zones;
    }

    public void setZones(List<Zone> zones) {
        this.zones = zones;
    }

    public List<SceneExec> getSceneExecs() {
        return sceneExecs;
    }

    public void setSceneExecs(List<SceneExec> sceneExecs) {
        this.sceneExecs = sceneExecs;
    }

    public List<ZoneDevice> getZoneDevs() {
        return zoneDevs;
    }

    public void setZoneDevs(List<ZoneDevice> zoneDevs) {
        this.zoneDevs = zoneDevs;
    }

}
