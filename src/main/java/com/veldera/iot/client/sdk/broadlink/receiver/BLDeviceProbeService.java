/*
 * Guava execution-thread service that repeatedly asks BLDeviceManager.INSTANCE for the probed
 * device list. It posts one BLDeviceInfoEvent per device on the default EventBus and waits 2000 ms
 * between rounds. The constructor rejects a null BLNetwork with a NullPointerException.
 */
package com.veldera.iot.client.sdk.broadlink.receiver;

import android.os.SystemClock;

import cn.com.broadlink.blnetwork.BLNetwork;

import com.google.common.base.Preconditions;
import com.google.common.util.concurrent.AbstractExecutionThreadService;
import com.veldera.iot.client.sdk.broadlink.BLDeviceManager;
import com.veldera.iot.client.sdk.broadlink.dto.BLDeviceInfo;
import com.veldera.iot.client.sdk.broadlink.event.outgoing.BLDeviceInfoEvent;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BLDeviceProbeService extends AbstractExecutionThreadService
{
    protected final Logger logger = LoggerFactory.getLogger(BLDeviceProbeService.class);

    private BLNetwork network;

    public BLDeviceProbeService(BLNetwork network) {
        this.network = Preconditions.checkNotNull(network, "BLNetwork is needed");
    }

    @Override
    protected void run()
    {
        // Round counter, used only in log lines and starting at 0. A null or empty list logs a
        // warning but still counts as a round.
        int count = 0;
        // The loop ends only once isRunning() turns false after a stop request, checked once per
        // round.
        while (isRunning()) {
            List<BLDeviceInfo> list = BLDeviceManager.INSTANCE.probeList();
            if (list != null && list.size() > 0) {
                logger.debug("ProbeList found {} devices, round {}", list.size(), count);
                for (BLDeviceInfo bi : list) {
                    EventBus.getDefault().post(new BLDeviceInfoEvent(bi));
                }
            } else {
                logger.warn("ProbeList found 0 device, round {}", count);
            }
            // SystemClock.sleep ignores interrupts, so a stop takes effect only after the current
            // 2000 ms pause ends.
            count++;

            // 探测间隔时间
            SystemClock.sleep(2000);
        }
    }

    /**
     * Does nothing, so stopping relies on the loop's next isRunning() check rather than on waking
     * the thread.
     */
    @Override
    protected void triggerShutdown() {}

    @Override
    protected void startUp()
    {
        logger.info("Starting BLDeviceProbeService");
    }

    @Override
    protected void shutDown()
    {
        logger.info("BLDeviceProbeService stopped");
    }
}
