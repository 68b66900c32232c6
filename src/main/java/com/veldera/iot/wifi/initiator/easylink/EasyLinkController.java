/*
 * Drives EasyLink provisioning: on a start command it broadcasts the SSID, password and a 5-byte
 * payload holding the local IPv4 address through a v2 sender, a v3 sender or both. It also binds
 * an HTTP listener served by MxChipConfigHandler. The single enum instance registers with the
 * default EventBus, so posted StartEasyLinkCmd and StopEasyLinkCmd objects reach its onEvent
 * methods. init must run before start, and start always calls stop first. stop tears down the
 * timeout, the listener and both senders, and the timeout task and a failed start both end in
 * stop.
 */
package com.veldera.iot.wifi.initiator.easylink;

import com.google.common.base.Preconditions;
import com.veldera.android.common.util.nwk.NetworkUtil2;
import com.veldera.iot.wifi.initiator.easylink.dto.DeviceInfo;
import com.veldera.iot.wifi.initiator.easylink.dto.EasyLinkMode;
import com.veldera.iot.wifi.initiator.easylink.event.incoming.StartEasyLinkCmd;
import com.veldera.iot.wifi.initiator.easylink.event.incoming.StopEasyLinkCmd;
import com.veldera.iot.wifi.initiator.easylink.event.outgoing.EasyLinkErrorEvent;
import com.veldera.iot.wifi.initiator.easylink.receiver.MxChipConfigHandler;
import com.veldera.iot.wifi.initiator.easylink.sender.EasyLinkSenderBuilder;
import com.veldera.iot.wifi.initiator.easylink.sender.EasyLinkV2Sender;
import com.veldera.iot.wifi.initiator.easylink.sender.EasyLinkV3Sender;

import de.greenrobot.event.EventBus;

import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.nio.ByteBuffer;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.Validate;
import org.apache.mina.core.session.IdleStatus;
import org.apache.mina.filter.logging.LoggingFilter;
import org.apache.mina.http.HttpServerCodec;
import org.apache.mina.transport.socket.nio.NioSocketAcceptor;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public enum EasyLinkController
{
    INSTANCE;

    protected final Logger                 logger  = LoggerFactory.getLogger(EasyLinkController.class);
    private boolean                        initialized = false;

    /**
     * One thread, so timeout tasks run one at a time off the caller's thread.
     */
    private final ScheduledExecutorService scheduler   = Executors.newSingleThreadScheduledExecutor();
    /**
     * Pending timeout of the current session; start replaces it and stop cancels it.
     */
    private ScheduledFuture<?>             timeoutFuture;
    /**
     * Built once and reused for every session's timeout.
     */
    private Runnable                       timeoutTask = new EasyLinkTimeoutTask(this);
    private EasyLinkV2Sender               v2Sender;
    private EasyLinkV3Sender               v3Sender;
    private NioSocketAcceptor              acceptor;

    /**
     * Runs once, when the enum is first used, so commands can arrive before init; a start command
     * then throws IllegalStateException out of start.
     */
    EasyLinkController()
    {
        EventBus.getDefault().register(this);
    }

    /**
     * Builds the acceptor only on the first call; later calls keep it, along with the handler made
     * from the first DeviceInfo, and only set the ready flag. Filters run in order: raw logging,
     * HTTP decoding, logging of decoded messages, then the handler. Sessions get a 2048-byte read
     * buffer and count as idle after 10 seconds without reads or writes. Always returns true.
     */
    public boolean init(DeviceInfo originDeviceInfo)
    {
        if (acceptor == null)
        {
            acceptor = new NioSocketAcceptor();
            acceptor.setReuseAddress(true);
            acceptor.getFilterChain().addLast("INCOMING", new LoggingFilter());
            acceptor.getFilterChain().addLast("Http Codec", new HttpServerCodec());
            acceptor.getFilterChain().addLast("DECODED", new LoggingFilter());
            acceptor.setHandler(new MxChipConfigHandler(originDeviceInfo));
            acceptor.getSessionConfig().setReadBufferSize(2048);
            acceptor.getSessionConfig().setIdleTime(IdleStatus.BOTH_IDLE, 10);
        }
        initialized = true;
        return true;
    }

    public void onEvent(StartEasyLinkCmd startEasyLinkCmd)
    {
        // Validate.notBlank throws NullPointerException for null and IllegalArgumentException for
        // blank text, so start is never reached; the other values pass through unchecked.
        String ssid = Validate.notBlank(startEasyLinkCmd.getSsid(), "SSID is needed to start WiFi Initiator");
        String gatewayIp = Validate.notBlank(startEasyLinkCmd.getGatewayIp(), "Gateway IP is needed to start WiFi Initiator");
        start(ssid,
              startEasyLinkCmd.getPsk(),
              startEasyLinkCmd.getAesKey(),
              gatewayIp,
              startEasyLinkCmd.getLocalIp(),
              startEasyLinkCmd.getTimeoutSec(),
              startEasyLinkCmd.getEasyLinkMode(),
              startEasyLinkCmd.getPackageIntervalMs(),
              startEasyLinkCmd.getBlockIntervalMs(),
              startEasyLinkCmd.getBlockPerGroup(),
              startEasyLinkCmd.getGroupIntervalMs());
    }

    public void onEvent(StopEasyLinkCmd stopEasyLinkCmd)
    {
        stop();
    }

    /**
     * Returns false and posts EasyLinkErrorEvent if any step in the try throws, for example a null
     * mode, an interface name getByName cannot find (V3 or MIXED) or a failed bind.
     */
    public boolean start(String ssid, String pskPassword, byte[] aesPass, String gatewayIp, String localIp, Long timeoutSec, EasyLinkMode mode, int packageIntervalMs, int
            blockIntervalMs, int blocksPerGroup, int groupIntervalMs)
    {
        // Throws IllegalStateException until init has run; this check sits outside the try, so it
        // reaches the caller instead of the error event.
        Preconditions.checkState(initialized);
        logger.info("EasyLinkController starting...");
        // Clears any earlier session so the acceptor can be bound again and old senders stop
        // broadcasting.
        this.stop();
        // Names the interface whose MTU picks the v3 small-MTU setting.
        String wifiInterface = System.getProperty("veldera.easylink.interface", "wlan0");

        try
        {
            // Extra data sent to the device: a marker byte followed by the local IPv4 address
            ByteBuffer byteBuffer = ByteBuffer.allocate(5);
            byteBuffer.put((byte) 0x23);
            // ByteBuffer is big-endian by default, so the address follows the marker most
            // significant byte first, filling all 5 bytes.
            byteBuffer.putInt(NetworkUtil2.ipToInt(localIp, false));

            // A null mode throws NullPointerException here, which the catch turns into a false
            // return.
            switch (mode)
            {
                case V2:
                    logger.info("EasyLink v2 starting...");
                    v2Sender = new EasyLinkV2Sender(ssid, pskPassword, byteBuffer.array(), null);
                    // Waits until the sender is running, so the listener is bound only after
                    // broadcasting has begun.
                    v2Sender.startAsync().awaitRunning();
                    break;

                case V3:
                    // An MTU below 1500 selects small-MTU mode: 1400 gives true, 1500 gives false.
                    logger.info("EasyLink v3 starting (isSmallMtu={})...", NetworkInterface.getByName(wifiInterface).getMTU() < 1500);
                    v3Sender = new EasyLinkSenderBuilder(ssid, pskPassword, byteBuffer.array()).smallMtu
                            (NetworkInterface.getByName(wifiInterface).getMTU() < 1500)
                                                                                                .packageIntervalMs(packageIntervalMs)
                                                                                                .blockIntervalMs(blockIntervalMs)
                                                                                                .blocksPerGroup(blocksPerGroup)
                                                                                                .groupIntervalMs(groupIntervalMs)
                                                                                                .build();
                    v3Sender.startAsync().awaitRunning();
                    break;

                // MIXED, and any mode not listed, starts both senders with the same payload, v2
                // first.
                case MIXED:
                default:
                    logger.info("EasyLink v2 starting...");
                    v2Sender = new EasyLinkV2Sender(ssid, pskPassword, byteBuffer.array(), null);
                    v2Sender.startAsync().awaitRunning();

                    logger.info("EasyLink v3 starting (isSmallMtu={})...", NetworkInterface.getByName(wifiInterface).getMTU() < 1500);
                    v3Sender = new EasyLinkSenderBuilder(ssid, pskPassword, byteBuffer.array()).smallMtu
                            (NetworkInterface.getByName(wifiInterface).getMTU() < 1500)
                                                                                                .packageIntervalMs(packageIntervalMs)
                                                                                                .blockIntervalMs(blockIntervalMs)
                                                                                                .blocksPerGroup(blocksPerGroup)
                                                                                                .groupIntervalMs(groupIntervalMs)
                                                                                                .build();
                    v3Sender.startAsync().awaitRunning();

                    break;
            }

            logger.info("CfgServerAcceptor binding...");
            // Host and port come from system properties, defaulting to all interfaces on port
            // 8000.
            acceptor.bind(new InetSocketAddress(System.getProperty("veldera.easylink.server.host", "0.0.0.0"), Integer.getInteger("veldera.easylink.server.port", 8000)));

            // Null means no timeout, so broadcasting and listening go on until stop. Zero becomes
            // 60 seconds; other values are used as given, so 120 runs the timeout task after 120
            // seconds.
            if (timeoutSec != null)
            {
                logger.info("EasyLink enabled for {} secs", (timeoutSec == 0) ? 60 : timeoutSec);
                this.timeoutFuture = scheduler.schedule(timeoutTask, (timeoutSec == 0) ? 60 : timeoutSec, TimeUnit.SECONDS);
            }
            return true;

        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            // Undoes whatever part of the start succeeded before the failure.
            this.stop();
            EventBus.getDefault().post(new EasyLinkErrorEvent());
            return false;
        }

    }

    /**
     * Each step checks its own state, so stop does nothing when idle and can be called from start,
     * the timeout task or a stop command.
     */
    public void stop()
    {
        logger.debug("EasyLinkController is stopping...");
        if (timeoutFuture != null && !timeoutFuture.isDone())
        {
            // Passing true interrupts the task if it is already running.
            timeoutFuture.cancel(true);
            timeoutFuture = null;
        }

        if (acceptor != null && acceptor.isActive())
        {
            // Unbinding frees the port for the next start.
            acceptor.unbind();
        }

        if (v2Sender != null)
        {
            if (v2Sender.isRunning())
            {
                // Blocks until the sender has terminated, so it no longer broadcasts once stop
                // returns.
                v2Sender.stopAsync().awaitTerminated();
                logger.debug("EasyLink v2 is stopped");
            }
            // Cleared even when not running, so the next start always builds a fresh sender.
            v2Sender = null;
        }

        if (v3Sender != null)
        {
            if (v3Sender.isRunning())
            {
                v3Sender.stopAsync().awaitTerminated();
                logger.debug("EasyLink v3 is stopped");
            }
            v3Sender = null;
        }

        logger.info("EasyLinkController is stopped");
    }
}
