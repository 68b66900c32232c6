/*
 * Keeps one shared manager for MXChip devices: it sets up the EasyLink controller, starts and
 * stops Wi-Fi provisioning by posting commands on the EventBus, and talks to the devices and the
 * cloud. Cloud calls build a URL from the second TCP server in cloudLinkInfo, with the user id and
 * token as the encoded uid and security query values. Devices are reached over HTTP to read or
 * write config, or over a raw TCP socket to run a command. The shared state is cloudLinkInfo,
 * lastSyncTime, the reused receive buffer and the reachability flag. init must run before
 * startFtcService, and cloudLinkInfo must be set by init or setCloudLinkInfo before any cloud
 * call.
 */
package com.veldera.iot.client.sdk.mxchip;

import android.content.Context;
import android.net.Uri;

import com.fasterxml.jackson.core.type.TypeReference;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.google.common.base.Strings;
import com.google.common.collect.Lists;
import com.ixtatra.smartmgr.common.util.DataPackage;
import com.ixtatra.smartmgr.entities.cqrs.cmd.CQRSCmdBase;
import com.ixtatra.smartmgr.entities.cqrs.cmd.ExecutionCmd;
import com.ixtatra.smartmgr.entities.db.Device;
import com.ixtatra.smartmgr.entities.def.ExecutionItem;
import com.ixtatra.smartmgr.entities.def.RESTResult;
import com.ixtatra.smartmgr.entities.reqs.QueryStatusREQ;
import com.veldera.android.common.util.JsonUtil2;
import com.veldera.android.common.util.nwk.HttpUtil;
import com.veldera.android.common.util.nwk.NetworkUtil;
import com.veldera.iot.client.sdk.SdkDeviceManager;
import com.veldera.iot.client.sdk.event.outgoing.SdkCloudSecurityErrorEvent;
import com.veldera.iot.client.sdk.event.outgoing.SdkSyncCloudDeviceErrorEvent;
import com.veldera.iot.wifi.initiator.easylink.EasyLinkController;
import com.veldera.iot.wifi.initiator.easylink.dto.CloudLinkInfo;
import com.veldera.iot.wifi.initiator.easylink.dto.DeviceInfo;
import com.veldera.iot.wifi.initiator.easylink.dto.EasyLinkMode;
import com.veldera.iot.wifi.initiator.easylink.dto.IpLinkInfo;
import com.veldera.iot.wifi.initiator.easylink.event.incoming.StartEasyLinkCmd;
import com.veldera.iot.wifi.initiator.easylink.event.incoming.StopEasyLinkCmd;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.SocketChannel;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * An enum with one constant, so every caller shares the same fields, including the receive buffer
 * and the sync time.
 */
public enum MxChipDeviceManager {

    INSTANCE;

    /**
     * Default port for execLocal's command socket; the system property veldera.mxchip.cmd.port
     * overrides it.
     */
    public static final int MICO_CMD_SERVER_PORT = 8080;

    protected final Logger logger = LoggerFactory.getLogger(MxChipDeviceManager.class);
    private Context context;
    /**
     * A 50 KiB buffer reused for each execLocal response. The frame length is read through a fresh
     * ByteBuffer.wrap, which uses the default big-endian order, so the little-endian order set
     * here does not govern that read.
     */
    private ByteBuffer receiveBuffer = ByteBuffer.allocate(1024 * 50).order(ByteOrder.LITTLE_ENDIAN);
    /**
     * Starts at construction time; syncDevices sends it as the update time and moves it forward
     * only on a code 0 reply.
     */
    private Long lastSyncTime = System.currentTimeMillis();
    private boolean initiated = false;
    /**
     * Starts true and is changed only by checkCloudReachable.
     */
    AtomicBoolean cloudReachable = new AtomicBoolean(true);
    /**
     * Stays null until init or setCloudLinkInfo runs; getCloudTcpServer and the cloud calls
     * dereference it.
     */
    private Optional<CloudLinkInfo> cloudLinkInfo;

    public boolean isInitiated() {
        return initiated;
    }

    public void setCloudLinkInfo(CloudLinkInfo cloudLinkInfo) {
        this.cloudLinkInfo = Optional.of(cloudLinkInfo);
    }

    /**
     * A null cloudLinkInfo gives an absent Optional, and EasyLink gets a DeviceInfo with no cloud
     * info. When present, at least two TCP servers are required, else checkArgument throws
     * IllegalArgumentException. With three or more, EasyLink gets a copy with the same user id and
     * token but only the third server: servers [a, b, c] give EasyLink [c], while [a, b] give it
     * no cloud info. The method always returns true once it completes.
     */
    public boolean init(Context context, CloudLinkInfo cloudLinkInfo) {
        this.context = context;
        DeviceInfo cfg = new DeviceInfo();
        this.cloudLinkInfo = Optional.fromNullable(cloudLinkInfo);
        if (this.cloudLinkInfo.isPresent()) {
            List<IpLinkInfo> ipLinks = cloudLinkInfo.getTcpServers();
            Preconditions.checkArgument(ipLinks != null && ipLinks.size() >= 2);
            if (ipLinks.size() > 2) {
                CloudLinkInfo faultolerantCloudLinkInfo = new CloudLinkInfo(cloudLinkInfo.getUserId(), cloudLinkInfo.getToken());
                faultolerantCloudLinkInfo.addTcpServer(cloudLinkInfo.getTcpServers().get(2));
                cfg.setCloudLinkInfo(faultolerantCloudLinkInfo);
            }
        }

        EasyLinkController.INSTANCE.init(cfg);
        initiated = true;
        return true;
    }


    /**
     * Fails with IllegalStateException before init. The gateway and local IP come from the current
     * Wi-Fi info. A true result means only that the start command was posted without an exception;
     * any exception is printed and gives false.
     */
    public boolean startFtcService(String ssid, String password, Long timeoutSec, EasyLinkMode easyLinkMode,
                                   int packageIntervalMs,
                                   int blockIntervalMs,
                                   int blockPerGroup,
                                   int groupIntervalMs) {
        Preconditions.checkState(initiated);
        boolean result = false;
        try {
            logger.info("Start WifiInitiator");
            StartEasyLinkCmd startEasyLinkCmd = new StartEasyLinkCmd(
                    ssid, password, null,
                    NetworkUtil.getGatewayIp(NetworkUtil.getWifiInfo(context)),
                    NetworkUtil.getLocalIp(NetworkUtil.getWifiInfo(context)),
                    timeoutSec, easyLinkMode);
            // Any value of -1 or below leaves the command's own default for that timing; 0 and
            // above are applied, so 0 is a real setting.
            if (packageIntervalMs > -1) {
                startEasyLinkCmd.setPackageIntervalMs(packageIntervalMs);
            }
            if (blockIntervalMs > -1) {
                startEasyLinkCmd.setBlockIntervalMs(blockIntervalMs);
            }
            if (blockPerGroup > -1) {
                startEasyLinkCmd.setBlockPerGroup(blockPerGroup);
            }
            if (groupIntervalMs > -1) {
                startEasyLinkCmd.setGroupIntervalMs(groupIntervalMs);
            }
            EventBus.getDefault().post(startEasyLinkCmd);
            logger.info("FtcService started");
            result = true;
        } catch(Exception e){
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Posts the stop command without checking initiated; the EventBus subscriber does the
     * stopping.
     */
    public void stopFtcService() {
        logger.info("Stopping FtcService...");
        EventBus.getDefault().post(new StopEasyLinkCmd());
    }

    public Long getLastSyncTime() {
        return lastSyncTime;
    }

    public void setLastSyncTime(Long lastSyncTime) {
        this.lastSyncTime = lastSyncTime;
    }

    /**
     * POSTs the device ids and the last sync time as JSON to /dev/status/lst on the second TCP
     * server. Only code 0 returns the server's data. Any other code posts an error event with the
     * server's code and message. An absent server, a null response, an empty body or an unparsed
     * body all give an empty list. An IOException while reading the body reaches the caller.
     */
    public List<Device> syncDevices(List<String> dids) throws IOException {
        if (getCloudTcpServer().isPresent()) {
            IpLinkInfo cloudServer = getCloudTcpServer().get();
            Preconditions.checkNotNull(cloudServer);
            Map<String, String> params = new HashMap<String, String>();
            params.put("uid", Uri.encode(this.cloudLinkInfo.get().getUserId()));
            params.put("security", Uri.encode(this.cloudLinkInfo.get().getToken()));

            QueryStatusREQ req = new QueryStatusREQ();
            req.setDids(dids);
            req.setUpdateTime(new Date(lastSyncTime));
            String url = "http://" + cloudServer.getIpv4() + ":" + cloudServer.getPort() + "/dev/status/lst?" + HttpUtil.buildQuery(params);
            HttpResponse response = HttpUtil.postJson(url, JsonUtil2.INSTANCE.toJson(req), "");
            if (response != null) {
                String resp = EntityUtils.toString(response.getEntity(), "utf-8");
                if (!Strings.isNullOrEmpty(resp)) {
                    RESTResult<List<Device>> restResult = JsonUtil2.INSTANCE.fromJson(resp, new TypeReference<RESTResult<List<Device>>>() {
                    });
                    if (restResult != null) {
                        switch (restResult.getCode().intValue()) {
                            case 0:
                                // The server's time is used when given, so the next sync asks from
                                // the server's clock; otherwise local time is used. For example, a
                                // reply stamped at T makes the next request send updateTime T.
                                lastSyncTime = restResult.getTime() == null ? System.currentTimeMillis() : restResult.getTime().getTime();
                                return restResult.getData();
                            default:
                                EventBus.getDefault().post(new SdkSyncCloudDeviceErrorEvent(restResult.getCode(), restResult.getMsg()));
                                break;
                        }
                    }
                }
            }
        }
        // This list is immutable, so callers must not add to it.
        return Collections.emptyList();
    }

    /**
     * GETs /config-read on the device; the port is the system property veldera.mxchip.port,
     * default 8000. Returns null for an empty or null IP, no response, or an IOException while
     * reading the body.
     */
    public DeviceInfo readConfig(String deviceIp) {
        DeviceInfo result = null;
        if (!Strings.isNullOrEmpty(deviceIp)) {
            String url = "http://" + deviceIp + ":" + Integer.getInteger("veldera.mxchip.port", 8000) + "/config-read";
            HttpResponse response = HttpUtil.get(url, "");
            if (response != null) {
                try {
                    result = DeviceInfo.of(EntityUtils.toString(response.getEntity(), "utf-8"));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * Uses the same port rule as readConfig. Returns true once any response is received and its
     * body is consumed; the body's content is not checked. A null or empty JSON request from
     * deviceInfo sends nothing and returns false.
     */
    public boolean writeConfig(String deviceIp, DeviceInfo deviceInfo) {
        boolean result = false;
        if (!Strings.isNullOrEmpty(deviceIp) && deviceInfo != null) {
            String url = "http://" + deviceIp + ":" + Integer.getInteger("veldera.mxchip.port", 8000) + "/config-write";
            if (!Strings.isNullOrEmpty(deviceInfo.toJsonRequest())) {
                HttpResponse response = HttpUtil.post(url, deviceInfo.toJsonRequest(), "");
                if (response != null) {
                    try {
                        // Reads the entity to its end, which lets the HTTP client release the
                        // connection.
                        response.getEntity().consumeContent();
                        result = true;
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return result;
    }

    /**
     * Returns the cloud's result with the serial number list, or absent if the request could not be made or
     * the response was empty.
     */
    public Optional<RESTResult<List<String>>> execCloud(List<ExecutionItem> exes) {
        // A null or empty list returns absent without any network call.
        if (exes != null && exes.size() > 0) {
            if (getCloudTcpServer().isPresent()) {
                IpLinkInfo cloudServer = getCloudTcpServer().get();
                Preconditions.checkNotNull(cloudServer);
                Map<String, String> params = new HashMap<String, String>();
                params.put("uid", Uri.encode(this.cloudLinkInfo.get().getUserId()));
                params.put("security", Uri.encode(this.cloudLinkInfo.get().getToken()));
                String url = "http://" + cloudServer.getIpv4() + ":" + cloudServer.getPort() + "/dev/exec?" + HttpUtil.buildQuery(params);
                logger.debug("execCloud url:{}", url);
                logger.debug("execCloud body:{}", JsonUtil2.INSTANCE.toJson(exes));
                HttpResponse response = HttpUtil.postJson(url, JsonUtil2.INSTANCE.toJson(exes), "");
                try {
                    if (response != null) {
                        String resp = EntityUtils.toString(response.getEntity(), "utf-8");
                        if (!Strings.isNullOrEmpty(resp)) {
                            // fromNullable turns a body that parses to null into absent instead of
                            // throwing.
                            return Optional.fromNullable(JsonUtil2.INSTANCE.fromJson(resp, new TypeReference<RESTResult<List<String>>>() {
                            }));
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return Optional.absent();
    }

    /**
     * Picks the entry at index 1: [a] gives absent, and [a, b, c] gives b. init's check makes two
     * servers certain after init, but a value from setCloudLinkInfo is not checked.
     */
    private Optional<IpLinkInfo> getCloudTcpServer() {
        Optional<IpLinkInfo> result;
        if (cloudLinkInfo.isPresent()) {
            List<IpLinkInfo> tcpServers = cloudLinkInfo.get().getTcpServers();
            result = Optional.fromNullable(tcpServers != null && tcpServers.size() > 1 ? tcpServers.get(1) : null);
        } else {
            result = Optional.absent();
        }
        return result;
    }

    /**
     * Finds the device for the item and wraps the item as the only entry of an ExecutionCmd for
     * that device id. It frames the command with DataPackage, sends it over a blocking TCP
     * connection to the device's local address and reads one reply frame. Returns true only when
     * the reply decodes with code 0. A missing device, a null item or any exception gives false,
     * and the socket is closed in finally in every case.
     */
    public boolean execLocal(ExecutionItem exe) {
        boolean result = false;
        if (exe != null) {
            Device device = SdkDeviceManager.INSTANCE.findDevice(exe);
            if (device != null) {
                List<ExecutionItem> exes = Lists.newArrayList();
                exes.add(exe);
                ExecutionCmd cmd = new ExecutionCmd();
                cmd.setDid(device.getId());
                cmd.setExecs(exes);
                DataPackage dataPackage = new DataPackage(0, cmd);
                SocketChannel socketClient = null;
                try {
                    socketClient = SocketChannel.open();
                    socketClient.configureBlocking(true);
                    Socket socket = socketClient.socket();
                    socket.setTcpNoDelay(true);
                    socket.setKeepAlive(true);
                    socket.setTrafficClass(0x14);
                    // Relative importance passed to the socket: connection time 3, latency 2,
                    // bandwidth 1, so a short connection time counts most.
                    socket.setPerformancePreferences(3, 2, 1);
                    socket.setReceiveBufferSize(1024);
                    socketClient.connect(new InetSocketAddress(device.getLocAddr(), Integer.getInteger("veldera.mxchip.cmd.port", MICO_CMD_SERVER_PORT)));
                    socketClient.write(ByteBuffer.wrap(dataPackage.getBytes()));
                    // the buffer is shared between calls, so drop the previous response first
                    receiveBuffer.clear();
                    // read until the frame's length (bytes 1-4 of its header) has arrived
                    while (socketClient.read(receiveBuffer) > 0 && (receiveBuffer.position() < 5
                            || receiveBuffer.position() < ByteBuffer.wrap(receiveBuffer.array(), 1, 4).getInt())) {
                    }
                    // Only the bytes received are copied, so leftover data from a longer earlier
                    // reply is not decoded.
                    CQRSCmdBase response = DataPackage.convert(Arrays.copyOf(receiveBuffer.array(), receiveBuffer.position()));
                    if (response != null && response.getCode() == 0) {
                        result = true;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (socketClient != null) {
                        try {
                            socketClient.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * Returns the result of the last check without any network call.
     */
    public boolean isCloudReachable() {
        return cloudReachable.get();
    }

    /**
     * GETs /acc/stat on the second TCP server. Code 0 marks the cloud reachable and returns true.
     * Code -99 posts a security error event. Any other code, no response, an empty body or an
     * IOException while reading leave result false.
     */
    public boolean checkCloudReachable() {
        boolean result = false;
        if (cloudLinkInfo.isPresent() && getCloudTcpServer().isPresent()) {
            IpLinkInfo cloudServer = getCloudTcpServer().get();
            Preconditions.checkNotNull(cloudServer);
            Map<String, String> params = new HashMap<String, String>();
            params.put("uid", Uri.encode(this.cloudLinkInfo.get().getUserId()));
            params.put("security", Uri.encode(this.cloudLinkInfo.get().getToken()));

            String url = "http://" + cloudServer.getIpv4() + ":" + cloudServer.getPort() + "/acc/stat?" + HttpUtil.buildQuery(params);
            logger.debug("/acc/stat?{}", url);
            HttpResponse response = HttpUtil.get(url, "");
            if (response != null) {
                try {
                    String resp = EntityUtils.toString(response.getEntity(), "utf-8");
                    if (!Strings.isNullOrEmpty(resp)) {
                        RESTResult<Object> restResult = JsonUtil2.INSTANCE.fromJson(resp, new TypeReference<RESTResult<Object>>() {
                        });
                        if (restResult != null) {
                            // getCode() is unboxed here, so a reply without a code throws
                            // NullPointerException, which is not caught.
                            switch (restResult.getCode()) {
                                case 0:
                                    cloudReachable.set(true);
                                    result = true;
                                    break;
                                case -99:
                                    EventBus.getDefault().post(new SdkCloudSecurityErrorEvent());
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Every path that does not reach code 0, including -99, clears the flag here.
        if (!result) {
            cloudReachable.set(false);
        }
        return result;
    }
}
