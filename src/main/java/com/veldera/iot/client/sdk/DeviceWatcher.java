/*
 * Runs as a Guava scheduled service that hands the whole device list to
 * SdkDeviceManager.reportRealtimeStatus, first right after start and then POLLING_INTERVAL_SEC
 * seconds after each round ends. The list is a copy-on-write copy of the constructor argument, so
 * addDevice may run from other threads while a round iterates its own snapshot. Each round records
 * its start time for getPollStartTime, and a failed round is logged without stopping the schedule.
 */
package com.veldera.iot.client.sdk;

import com.google.common.util.concurrent.AbstractScheduledService;
import com.google.common.util.concurrent.Uninterruptibles;
import com.ixtatra.smartmgr.entities.db.Device;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Polls the status of the watched devices every POLLING_INTERVAL_SEC through SdkDeviceManager
 */
public class DeviceWatcher extends AbstractScheduledService {

    protected static final Logger logger = LoggerFactory.getLogger(DeviceWatcher.class);

    private final List<Device> devices;

    private volatile long pollStartTime;

    public DeviceWatcher(List<Device> devices) {
        // Copying means later changes to the caller's list are not seen here, and iteration needs
        // no lock.
        this.devices = new CopyOnWriteArrayList<>(devices);
        this.pollStartTime = System.currentTimeMillis();
    }

    @Override
    protected void runOneIteration() {
        // Set before the report call, so it marks when the round began even if reporting throws.
        pollStartTime = System.currentTimeMillis();
        try {
            SdkDeviceManager.INSTANCE.reportRealtimeStatus(devices, true);
        } catch (Exception e) {
            // keep polling, the next round may succeed
            logger.error("Polling device status failed", e);
        }
    }

    @Override
    protected Scheduler scheduler() {
        // With a fixed delay, the next round starts the interval after the previous one finishes,
        // so a slow round pushes later ones back instead of overlapping them.
        return Scheduler.newFixedDelaySchedule(0, SdkDeviceManager.POLLING_INTERVAL_SEC, TimeUnit.SECONDS);
    }

    public List<Device> getDevices() {
        return devices;
    }

    public void addDevice(Device device) {
        // Skips a device whose id already matches, ignoring case, so "AB12" and "ab12" count as
        // one. A device with a null id never matches and is always added.
        if (findById(device.getId()) == null) {
            devices.add(device);
        }
    }

    public Device findById(String id) {
        for (Device device : devices) {
            // Entries with a null id are passed over, and equalsIgnoreCase(null) is false, so
            // findById(null) returns null.
            if (device.getId() != null && device.getId().equalsIgnoreCase(id)) {
                return device;
            }
        }
        return null;
    }

    /** start time of the last poll, in ms */
    public long getPollStartTime() {
        return pollStartTime;
    }

    public void waitFor(long ms) {
        // Sleeps the calling thread for the full time even if interrupted; Guava restores the
        // interrupt flag afterwards.
        Uninterruptibles.sleepUninterruptibly(ms, TimeUnit.MILLISECONDS);
    }

    public void shutdown() {
        // Only empties the list; the service keeps its schedule, so any later rounds report an
        // empty list.
        devices.clear();
    }
}
