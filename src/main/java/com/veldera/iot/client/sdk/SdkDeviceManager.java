/*
 * Keeps one shared manager that connects two Wi-Fi device stacks, the EasyLink/MxChip side and the
 * BroadLink side, to the app through the default EventBus. It listens for stack events, turns each
 * vendor's device info into a common Device, and posts Sdk* events back to the app. Callers must
 * run init first, because most public methods check the initiated flag. After that,
 * initiateWifiDevice starts provisioning, and addWatchList starts a DeviceWatcher poller. Once the
 * watcher exists, execute sends commands to devices either locally or through the cloud, and
 * reportRealtimeStatus publishes fresh status. The watcher, registeredDevices and the stored
 * provisioning settings are shared by the event handlers and the public calls.
 */
package com.veldera.iot.client.sdk;

import android.content.Context;
import android.os.SystemClock;

import com.google.common.base.CharMatcher;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.google.common.base.Strings;
import com.google.common.collect.Lists;
import com.ixtatra.smartmgr.common.GenericEnums;
import com.ixtatra.smartmgr.common.prop.Localizer;
import com.ixtatra.smartmgr.entities.db.Device;
import com.ixtatra.smartmgr.entities.def.DeviceExtInfo;
import com.ixtatra.smartmgr.entities.def.ExecutionItem;
import com.ixtatra.smartmgr.entities.def.RESTResult;
import com.veldera.android.common.util.JsonUtil2;
import com.veldera.android.common.util.nwk.NetworkUtil;
import com.veldera.iot.client.sdk.broadlink.BLDeviceManager;
import com.veldera.iot.client.sdk.broadlink.dto.BLDeviceInfo;
import com.veldera.iot.client.sdk.broadlink.dto.BLSp1StatusRsp;
import com.veldera.iot.client.sdk.broadlink.dto.BLSp2StatusRsp;
import com.veldera.iot.client.sdk.broadlink.dto.ConnectState;
import com.veldera.iot.client.sdk.broadlink.dto.DeviceModel;
import com.veldera.iot.client.sdk.broadlink.event.incoming.StartEasyConfigEvent;
import com.veldera.iot.client.sdk.broadlink.event.outgoing.BLConnectEvent;
import com.veldera.iot.client.sdk.broadlink.event.outgoing.BLDeviceInfoEvent;
import com.veldera.iot.client.sdk.broadlink.event.outgoing.BLStatusEvent;
import com.veldera.iot.client.sdk.broadlink.exception.BroadLinkException;
import com.veldera.iot.client.sdk.event.outgoing.SdkBroadLinkErrorEvent;
import com.veldera.iot.client.sdk.event.outgoing.SdkDeviceExecProgressEvent;
import com.veldera.iot.client.sdk.event.outgoing.SdkDeviceExecSuccessEvent;
import com.veldera.iot.client.sdk.event.outgoing.SdkDeviceStatusUpdateEvent;
import com.veldera.iot.client.sdk.event.outgoing.SdkDeviceUpdateEvent;
import com.veldera.iot.client.sdk.event.outgoing.SdkFoundDeviceEvent;
import com.veldera.iot.client.sdk.event.outgoing.SdkInitDeviceTimeoutEvent;
import com.veldera.iot.client.sdk.mxchip.MxChipDeviceManager;
import com.veldera.iot.wifi.initiator.easylink.EasyLinkController;
import com.veldera.iot.wifi.initiator.easylink.dto.CloudLinkInfo;
import com.veldera.iot.wifi.initiator.easylink.dto.DeviceInfo;
import com.veldera.iot.wifi.initiator.easylink.dto.EasyLinkMode;
import com.veldera.iot.wifi.initiator.easylink.dto.SysInfo;
import com.veldera.iot.wifi.initiator.easylink.dto.WifiInfo;
import com.veldera.iot.wifi.initiator.easylink.event.outgoing.EasyLinkErrorEvent;
import com.veldera.iot.wifi.initiator.easylink.event.outgoing.EasyLinkFoundDeviceEvent;
import com.veldera.iot.wifi.initiator.easylink.event.outgoing.EasyLinkTimeoutEvent;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This is the wrapper class for device information and device searching
 */
public enum SdkDeviceManager {
    /**
     * Enum singleton, so the constructor below runs once and every caller shares the same watcher,
     * registered-device list and provisioning settings.
     */
    INSTANCE;

    protected static final Logger logger = LoggerFactory.getLogger(SdkDeviceManager.class);

    // sync device list per 10s
    public static final int POLLING_INTERVAL_SEC = 10;

    /**
     * Set by init and used later to read the phone's current network address when provisioning
     * falls back to BroadLink easy config.
     */
    private Context context;

    // whether initiated
    private boolean initiated;


    // ftc relative
    private String ssid;
    /**
     * The ssid and password are stored by initiateWifiDevice so the timeout and error handlers can
     * restart configuration with the same credentials.
     */
    private String password;

    /**
     * Provisioning timeout in seconds; initiateWifiDevice only accepts values above 5, and it is
     * passed on to StartEasyConfigEvent on fallback.
     */
    private long timeoutSec;

    /** scheduler guava service */
    private DeviceWatcher watcher = null;

    /**
     * Completion time of the last execute call that passed its gate; it starts at 0, so the first
     * call is never throttled.
     */
    private long lastExecTime;

    /**
     * Devices locked during the current provisioning session. initiateWifiDevice clears it, and
     * the BroadLink info handler uses it to skip repeat registrations by id.
     */
    private List<Device> registeredDevices = Lists.newArrayList();

    /**
     * Registering with the default EventBus is what routes posted events to the onEvent methods
     * below, since this EventBus finds handlers by the onEvent name; without it none of the
     * handlers would run.
     */
    private SdkDeviceManager() {
        initiated = false;
        EventBus.getDefault().register(this);
    }

    //////////////////////////////////////////////////////////////////////
    ///////////////////// Events from native //////////////////////////////
    ///////////////////// SdkEvents (onEvent) /////////////////////////////
    //////////////////////////////////////////////////////////////////////
    public void onEvent(EasyLinkFoundDeviceEvent event) {
        // Handles a device that finished EasyLink provisioning: it converts the info and announces
        // it as found, with no duplicate check against registeredDevices.
        logger.info("EasyLink Success! Device ip=" + event.getSourceAddr().getHostName());
        DeviceInfo deviceInfo = event.getDeviceInfo();
        Device device = mxChipDeviceInfoToDevice(deviceInfo);
        EventBus.getDefault().post(new SdkFoundDeviceEvent(device));
    }

    /**
     * Builds a Device from EasyLink info. Every result is marked powered on, IXTATRA service,
     * Wi-Fi and locally reachable; the other fields depend on which info blocks are present.
     */
    public static Device mxChipDeviceInfoToDevice(DeviceInfo deviceInfo) {
        Device device = new Device();
        device.setPowStatus(GenericEnums.DevicePowStatus.POWER_ON);
        device.setSvrType(GenericEnums.ServiceType.IXTATRA);
        device.setNwkType(GenericEnums.DeviceNwkType.WIFI);
        device.setNwkStatus(GenericEnums.DeviceNwkStatus.LOCAL);

        WifiInfo wifiInfo = deviceInfo.getWifiInfo();
        // When wifiInfo is null, mac, id and local address all stay unset. Id example: mac
        // "C8:93:46:0A:1B:2C" keeps "C893460A1B2C" (12 chars), is padded to "C893460A1B2C0000" and
        // lowercased. padEnd only pads, so a string already 16 chars or longer is kept whole.
        if (wifiInfo != null) {
            device.setMac(wifiInfo.getMac());
            // id is the mac's letters and digits, padded with 0 to 16 chars, lower case
            device.setId(Strings.padEnd(CharMatcher.javaLetterOrDigit().retainFrom(device.getMac()), 16, '0').toLowerCase());
            device.setLocAddr(wifiInfo.getIp());
        }

        SysInfo sysInfo = deviceInfo.getSysInfo();
        // With no sysInfo, name, extInfo, type and model stay unset. Otherwise the manufacturer
        // becomes the company and the protocol string is stored as ver.
        if (sysInfo != null) {
            device.setName(sysInfo.getAppName());
            DeviceExtInfo deviceExtInfo = new DeviceExtInfo();
            deviceExtInfo.setCompany(sysInfo.getManufacturer());
            deviceExtInfo.setVer(sysInfo.getProtocol());
            device.setExtInfo(deviceExtInfo);

            device.setType(sysInfo.getDeviceType());
            device.setModel(sysInfo.getDeviceModel());
        }

        logger.debug("DeviceInfo->Device:{}", JsonUtil2.INSTANCE.toJson(device));
        return device;
    }

    /**
     * Handles BroadLink device info. A null info throws NullPointerException with the given
     * message, so nothing is converted or posted.
     */
    public void onEvent(BLDeviceInfoEvent event) {
        BLDeviceInfo deviceInfo = Preconditions.checkNotNull(event.getDeviceInfo(), "Device list is empty in BLFoundDevicesEvent");

        logger.debug("BLFoundDevicesEvent:{}", JsonUtil2.INSTANCE.toJson(deviceInfo));
        Device device = blDeviceInfoToDevice(deviceInfo);
        // A lock of 0 takes the registration path below; any other lock value only announces the
        // device.
        if (deviceInfo.getLock() == 0) {
            // 此设备未初始化，初始化设备
            // 首先判断是不是重复的
            if (isNewlyAddedDevice(device)) {
                logger.debug("Duplicated new device mac={}", device.getMac());
            } else {
                logger.debug("Found new device mac={}", device.getMac());
                try {
                    logger.info("Registering new device [{}] to BroadLinkSdk", deviceInfo.getMac());
                    // Adds the device to the BroadLink layer first. If this throws, the device is
                    // never added to registeredDevices, so a later event for it tries again.
                    BLDeviceManager.INSTANCE.addDevice(deviceInfo);

                    // Pauses 2 s on the calling thread between adding the device and updating it.
                    SystemClock.sleep(2000);

                    logger.debug("Updating lock status to 1 device[{}]", device.getMac());

                    // Uses the reported name when present, otherwise the localized name of the
                    // device type, so updateDevice always gets a display name.
                    String deviceName = (Strings.isNullOrEmpty(device.getName())) ?
                            Localizer.get(GenericEnums.DeviceType.class, device.getType()) : device.getName();

                    BLDeviceManager.INSTANCE.updateDevice(deviceInfo.getMac(),
                            deviceName, true);
                    // blDeviceInfoToDevice always builds exactly one ext-status map, so index 0
                    // exists. Setting lock to "1" here makes the stored copy match the device
                    // after the update.
                    Map<String, Object> item = device.getExtStatus().get(0);
                    item.put(GenericEnums.DeviceExtStatusKey.lock.name(), "1");

                    // Recorded only after both BroadLink calls succeed, which is what later marks
                    // repeat events for this id as duplicates.
                    registeredDevices.add(device);

                } catch (BroadLinkException e) {
                    // BroadLink failures are reported to the app as SdkBroadLinkErrorEvent instead
                    // of propagating out of the event handler.
                    logger.debug("BroadLinkException failed: mac={}, cmdId={}, resultCode={}, resultMsg={}",
                            e.getMac(), e.getCmdId(), e.getResultCode(), e.getMessage());
                    EventBus.getDefault().post(new SdkBroadLinkErrorEvent(
                            e.getMac(), e.getCmdId(), e.getResultCode(), e.getMessage()
                    ));
                }
            }
        } else {
            // For a device whose lock is not 0: an id already in registeredDevices is posted as
            // found, any other id as an update.
            if (isNewlyAddedDevice(device))
                EventBus.getDefault().post(new SdkFoundDeviceEvent(device));
            else
                EventBus.getDefault().post(new SdkDeviceUpdateEvent(device));
            logger.debug("Device updated mac={}", device.getMac());
        }
    }

    /**
     * Case-insensitive linear scan by id. It returns true only when a registered device has the
     * same id, and false for an empty list.
     */
    public boolean isNewlyAddedDevice(Device device) {
        boolean isDup = false;
        for (Device registered : registeredDevices) {
            if (registered.getId().equalsIgnoreCase(device.getId())) {
                isDup = true;
                break;
            }
        }
        return isDup;
    }

    /**
     * Builds a Device from BroadLink info. The device-model enum name goes into extInfo ver, and
     * execute and reportRealtimeStatus later read it back from there.
     */
    public static Device blDeviceInfoToDevice(BLDeviceInfo deviceInfo) {

        Device device = new Device();
        device.setPowStatus(GenericEnums.DevicePowStatus.POWER_ON);
        device.setSvrType(GenericEnums.ServiceType.BROADLINK);
        device.setNwkType(GenericEnums.DeviceNwkType.WIFI);
        device.setNwkStatus(GenericEnums.DeviceNwkStatus.LOCAL);

        device.setMac(deviceInfo.getMac());
        // id is the mac's letters and digits, padded with 0 to 16 chars, lower case
        device.setId(Strings.padEnd(CharMatcher.javaLetterOrDigit().retainFrom(device.getMac()), 16, '0').toLowerCase());
        device.setName(deviceInfo.getName());

        List<Map<String, Object>> extStatuses = Lists.newArrayList();
        Map<String, Object> extStatus = new HashMap<>();

        // Lock and subdevice counts are stored as strings in a single ext-status map; for example,
        // lock 0 becomes "0".
        extStatus.put(GenericEnums.DeviceExtStatusKey.lock.name(), Integer.valueOf(deviceInfo.getLock()).toString());
        extStatus.put(GenericEnums.DeviceExtStatusKey.subs.name(), Integer.valueOf(deviceInfo.getSubdevice()).toString());
        extStatuses.add(extStatus);
        device.setExtStatus(extStatuses);

        DeviceExtInfo extInfo = new DeviceExtInfo();
        // The BroadLink numeric id is kept as a string tag; company is fixed to "BroadLink".
        extInfo.setTag(Integer.valueOf(deviceInfo.getId()).toString());
        extInfo.setVer(deviceInfo.getType().toString());
        extInfo.setCompany("BroadLink");

        // SP models map to SOCKET with model 1, and RM models map to IR_REDIRECT with model 3. SP1
        // and RM1 carry only pwd, while SP2, SPMini and RM2 also carry the key. Any other model,
        // such as INVALID, leaves type, model, key and pwd unset.
        switch (deviceInfo.getType()) {
            case SP1:
                device.setType(GenericEnums.DeviceType.SOCKET);
                device.setModel(1);
                extInfo.setPwd(Integer.valueOf(deviceInfo.getPassword()).toString());
                break;
            case SP2:
                device.setType(GenericEnums.DeviceType.SOCKET);
                device.setModel(1);
                extInfo.setKey(deviceInfo.getKey());
                extInfo.setPwd(Integer.valueOf(deviceInfo.getPassword()).toString());
                break;
            case SPMini:
                device.setType(GenericEnums.DeviceType.SOCKET);
                device.setModel(1);
                extInfo.setKey(deviceInfo.getKey());
                extInfo.setPwd(Integer.valueOf(deviceInfo.getPassword()).toString());
                break;
            case RM1:
                device.setType(GenericEnums.DeviceType.IR_REDIRECT);
                device.setModel(3);
                extInfo.setPwd(Integer.valueOf(deviceInfo.getPassword()).toString());
                break;
            case RM2:
                device.setType(GenericEnums.DeviceType.IR_REDIRECT);
                device.setModel(3);
                extInfo.setKey(deviceInfo.getKey());
                extInfo.setPwd(Integer.valueOf(deviceInfo.getPassword()).toString());
                break;
        }
        device.setExtInfo(extInfo);

        return device;
    }

    /**
     * When EasyLink provisioning times out, it falls back to BroadLink easy config with the stored
     * credentials, the current local address and the stored timeout, but only if the BroadLink
     * layer was initialized. Otherwise it reports an init timeout.
     */
    public void onEvent(EasyLinkTimeoutEvent event) {
        if (BLDeviceManager.INSTANCE.isInitiated()) {
            EventBus.getDefault().post(new StartEasyConfigEvent(
                    ssid, password,
                    NetworkUtil.getAddress(NetworkUtil.getConnectionInfo(this.context)),
                    true, timeoutSec));
        } else {
            EventBus.getDefault().post(new SdkInitDeviceTimeoutEvent());
        }
    }

    /**
     * Same fallback as the timeout handler. It also runs when initiateWifiDevice fails to start
     * the EasyLink service, because that failure is posted as EasyLinkErrorEvent and lands here.
     */
    public void onEvent(EasyLinkErrorEvent event) {
        if (BLDeviceManager.INSTANCE.isInitiated()) {
            EventBus.getDefault().post(new StartEasyConfigEvent(
                    ssid, password,
                    NetworkUtil.getAddress(NetworkUtil.getConnectionInfo(this.context)),
                    true, timeoutSec));

        } else {

            EventBus.getDefault().post(new SdkInitDeviceTimeoutEvent());
        }
    }


    /**
     * Any BroadLink status event, whatever it contains, is reported to the app as an init timeout.
     */
    public void onEvent(BLStatusEvent event) {
        EventBus.getDefault().post(new SdkInitDeviceTimeoutEvent());
    }

    /**
     * Any BroadLink connect event is likewise reported as an init timeout.
     */
    public void onEvent(BLConnectEvent event) {
        EventBus.getDefault().post(new SdkInitDeviceTimeoutEvent());
    }

    //////////////////////////////////////////////////////////////////////
    //////////////////// Monitoring Controls ////////////////////////////
    /////////////////////////////////////////////////////////////////////
    public boolean init(Context context, CloudLinkInfo ixtatraCloudInfo,
                        CloudLinkInfo broadLinkCloudInfo) {
        // Returns true only when the MxChip layer initializes. BroadLink setup is optional and its
        // outcome does not affect the result.
        boolean result = false;

        // A null context throws IllegalArgumentException before any state changes.
        Preconditions.checkArgument(context != null);

        this.context = context;

        result = MxChipDeviceManager.INSTANCE.init(context, ixtatraCloudInfo);
        if (result) {
            // Without BroadLink cloud info the BroadLink layer is not initialized, so the EasyLink
            // timeout and error handlers post SdkInitDeviceTimeoutEvent instead of falling back.
            if (broadLinkCloudInfo != null)
                BLDeviceManager.INSTANCE.init(context, broadLinkCloudInfo.getToken());
            initiated = true;

            // touch the controller so its singleton gets created
            EasyLinkController controller = EasyLinkController.INSTANCE;

            result = initiated;
        }
        return result;
    }


    /**
     * Passes new cloud link info straight to the MxChip layer; it needs no initiated check.
     */
    public void updateIxtatraCloudInfo(CloudLinkInfo info) {
        MxChipDeviceManager.INSTANCE.setCloudLinkInfo(info);
    }


    /**
     * Ask user to press the "EASY" button of the WiFi device
     * this will start an easylink service monitoring new device.
     */
    public void initiateWifiDevice(String ssid, String password, long manualConfirmSec, long timeoutSec,
                                   EasyLinkMode easyLinkMode, int packageIntervalMs, int blockIntervalMs, int blocksPerGroup, int groupIntervalMs
    ) {
        // Needs a prior successful init, and both durations must be above 5 seconds. For example,
        // 6 passes while 5 throws IllegalStateException.
        Preconditions.checkState(initiated);
        Preconditions.checkState(manualConfirmSec > 5);
        Preconditions.checkState(timeoutSec > 5);

        this.ssid = ssid;
        this.password = password;
        this.timeoutSec = timeoutSec;

        // Starts a fresh provisioning session, so devices locked in an earlier session are not
        // treated as duplicates.
        registeredDevices.clear();
        // A start failure goes out as EasyLinkErrorEvent, which this singleton's own handler then
        // turns into a BroadLink retry or a timeout event.
        if (!MxChipDeviceManager.INSTANCE.startFtcService(ssid, password, manualConfirmSec, easyLinkMode, packageIntervalMs, blockIntervalMs, blocksPerGroup, groupIntervalMs)) {
            EventBus.getDefault().post(new EasyLinkErrorEvent());
        }
    }

    /**
     * Stops provisioning on both stacks; it requires a prior init.
     */
    public void abortWifiDeviceInit() {
        Preconditions.checkState(initiated);
        MxChipDeviceManager.INSTANCE.stopFtcService();
        BLDeviceManager.INSTANCE.stopFtcService();
    }


    /**
     * Returns the watcher's devices, or an immutable empty list before init or when no watcher
     * exists.
     */
    public List<Device> getWatchList() {
        return initiated && watcher != null ? this.watcher.getDevices() : Collections.EMPTY_LIST;
    }

    /**
     * watch list can be range of 1-N
     *
     * @param devices devices to watch
     */
    public synchronized void addWatchList(List<Device> devices) {

        // A null or empty list does nothing. Each device is watched with BroadLink registration
        // enabled.
        Preconditions.checkState(initiated);

        if (devices != null && devices.size() > 0)
            for (Device device : devices)
                watchDevice(device, true);
    }

    /**
     * Stops a running watcher and blocks until it has terminated, then shuts it down and drops it,
     * so the next watchDevice starts a new one. execute returns code -1 until then.
     */
    public synchronized void clearWatchList(boolean clearBl) {
        Preconditions.checkState(initiated);
        if (watcher != null) {
            if (watcher.isRunning()) {
                watcher.stopAsync().awaitTerminated();
            }
            watcher.shutdown();
            watcher = null;
        }
        // Passing true also clears the BroadLink layer's device list.
        if (clearBl)
            BLDeviceManager.INSTANCE.clearDevices();
    }

    /**
     * Watch a device, poll its' network standby status every POLLING_INTERVAL_SEC
     *
     */
    private synchronized void watchDevice(Device device, boolean checkBroadLink) {

        // Adds the device to a running watcher. If there is no watcher, or the current one is not
        // running, it creates one for this device and blocks until it runs.
        Preconditions.checkState(initiated);
        Preconditions.checkArgument(device != null);

        if (watcher != null && watcher.isRunning()) {
            watcher.addDevice(device);
        } else {
            List<Device> devs = Lists.newArrayList();
            devs.add(device);
            watcher = new DeviceWatcher(devs);
            watcher.startAsync().awaitRunning();
        }

        // Only BroadLink-service devices are registered with the BroadLink layer, and only when
        // the caller asks for it.
        if (checkBroadLink && device.getSvrType().equals(GenericEnums.ServiceType.BROADLINK)) {
            BLDeviceInfo deviceInfo = BLDeviceInfo.of(device);

            logger.debug("Registering device [{}] to BroadLinkSdk", deviceInfo.getMac());
            BLDeviceManager.INSTANCE.addDevice(deviceInfo);

            // An unlocked device gets a 3 s pause and then the same named update that the info
            // handler performs, falling back to the localized type name.
            if (deviceInfo.getLock() == 0) {

                // broadlink设备，需要设置锁状态
                SystemClock.sleep(3000);
                logger.debug("Updating lock status to 1 device[{}]", deviceInfo.getMac());

                String deviceName = (Strings.isNullOrEmpty(deviceInfo.getName())) ?
                        Localizer.get(GenericEnums.DeviceType.class, deviceInfo.getType().getTypeCode()) : deviceInfo.getName();

                BLDeviceManager.INSTANCE.updateDevice(deviceInfo.getMac(),
                        deviceName, true);

            }
        }
    }


    ///////////////////////////////////////////////////////////
    //////////////////////// SDK PUSH API /////////////////////
    /////////////////////////////////////////////////////////////
    public synchronized RESTResult<List<String>> execute(List<ExecutionItem> items) {

        // Holds the RESTResult: code 0 with the failed device ids as data, or code -1 when nothing
        // ran or the cloud batch failed.
        RESTResult<List<String>> result = new RESTResult<>();
        // Skips all work with code -1 when no watcher exists or the previous call finished 300 ms
        // ago or less.
        if (watcher != null &&
                System.currentTimeMillis() - lastExecTime > 300) { // does no exec too frequently

            // Measures how far the watcher's current poll cycle has run, to avoid sending commands
            // just before the next poll.
            long lastPollDur = System.currentTimeMillis() - watcher.getPollStartTime();
            long remainingDur = POLLING_INTERVAL_SEC * 1000 - lastPollDur;

            // Example with the 10 s interval: a poll that started 9,000 ms ago leaves 1,000 ms,
            // which is under 3,000, so the call waits 3,000 − 1,000 = 2,000 ms first.
            if (remainingDur < 3000) { // <3s
                remainingDur = 3000 - remainingDur; // 补几毫秒
                // wait for polling to end
                watcher.waitFor(remainingDur);
            }

            if (items != null && items.size() > 0) {

                // Cloud reachability is checked once per call. Only when reachable is there a
                // batch list, so IXTATRA items are either all batched or all executed locally.
                boolean cloudLinked = MxChipDeviceManager.INSTANCE.isCloudReachable();

                List<ExecutionItem> cloud = null;
                if (cloudLinked) {
                    logger.info("ACME cloud is reachable");
                    cloud = Lists.newArrayList();
                }

                List<String> errorDids = Lists.newArrayList();
                // Code stays 0 even when single items fail; per-item failures only add the device
                // id to errorDids.
                result.setCode(0);
                for (int i = 0; i < items.size(); i++) {

                    ExecutionItem exec = items.get(i);
                    // Looks up by device id first, then by parent id.
                    Device device = findDevice(exec);

                    if (device != null) {
                        try {

                            switch (device.getSvrType()) {
                                // IXTATRA items go to the cloud batch when reachable; otherwise
                                // they run locally, with a success event or an error id right
                                // away.
                                case GenericEnums.ServiceType.IXTATRA: // MXCHIP
                                    logger.info("ACME device detected");
                                    if (cloudLinked) {
                                        cloud.add(exec);
                                    } else { // only set online mode valid for local control
                                        if (MxChipDeviceManager.INSTANCE.execLocal(exec))
                                            EventBus.getDefault().post(new SdkDeviceExecSuccessEvent(exec.getDid()));
                                        else
                                            errorDids.add(exec.getDid());
                                    }
                                    break;
                                // HAIER items are only logged: they get no success event and no
                                // error id.
                                case GenericEnums.ServiceType.HAIER:
                                    logger.info("HAIER device detected");
                                    break;
                                case GenericEnums.ServiceType.BROADLINK:
                                    logger.info("BROADLINK device detected");

                                    // Turns the model name stored in extInfo ver back into the
                                    // enum that picks the command path.
                                    DeviceModel model = DeviceModel.valueOf(device.getExtInfo().getVer());

                                    List<Map<String, Object>> extStatuses = exec.getExtStatus();
                                    switch (model) {
                                        case SP1:
                                        case SP2:
                                        case SPMini:
                                            logger.info("SP command detected, executing...");

                                            // Uses the first ext-status map; its sw value must be
                                            // an Integer. 1 switches on and anything else off, and
                                            // the last flag is true only for SP1.
                                            Map<String, Object> extStatus = extStatuses.get(0);

                                            try {
                                                BLDeviceManager.INSTANCE.controlSp(device.getMac(),
                                                        1 == (int) extStatus.get(GenericEnums.DeviceExtStatusKey.sw.name()),
                                                        model.equals(DeviceModel.SP1)
                                                );

                                                EventBus.getDefault().post(new SdkDeviceExecSuccessEvent(exec.getDid()));

                                            } catch (RuntimeException e) {

                                                if (e instanceof BroadLinkException) {
                                                    BroadLinkException ble = (BroadLinkException) e;
                                                    EventBus.getDefault().post(new SdkBroadLinkErrorEvent(
                                                            ble.getMac(), ble.getCmdId(), ble.getResultCode(), ble.getResultMsg()));
                                                    logger.warn("BroadLink execution error: mac={}, cmd={}, resultCode={}, resultMsg={}",
                                                            ble.getMac(), ble.getCmdId(), ble.getResultCode(), ble.getResultMsg());
                                                }

                                                errorDids.add(exec.getDid());
                                            }


                                            break;
                                        case RM1:
                                        case RM2:
                                            logger.info("RM command detected, executing...");

                                            // Sends each IR datum in order with 200 ms between
                                            // them. Each successful send posts its own success
                                            // event, so three data items post up to three success
                                            // events.
                                            for (String irData : exec.getIrDatas()) {
                                                try {
                                                    BLDeviceManager.INSTANCE.sendRm(device.getMac(), irData,
                                                            model.equals(DeviceModel.RM1));

                                                    EventBus.getDefault().post(new SdkDeviceExecSuccessEvent(exec.getDid()));

                                                    logger.info("sendRm success, wait 200ms");
                                                    SystemClock.sleep(200);

                                                } catch (RuntimeException e) {
                                                    if (e instanceof BroadLinkException) {
                                                        BroadLinkException ble = (BroadLinkException) e;
                                                        EventBus.getDefault().post(new SdkBroadLinkErrorEvent(
                                                                ble.getMac(), ble.getCmdId(), ble.getResultCode(), ble.getResultMsg()));
                                                        logger.warn("BroadLink execution error: mac={}, cmd={}, resultCode={}, resultMsg={}",
                                                                ble.getMac(), ble.getCmdId(), ble.getResultCode(), ble.getResultMsg());
                                                    }

                                                    errorDids.add(exec.getDid());
                                                    // stop sending the remaining ir data on failure
                                                    break;
                                                }
                                            }
                                            break;
                                        // An INVALID model cannot be controlled, so the item is
                                        // marked failed.
                                        case INVALID:
                                            errorDids.add(exec.getDid());
                                            break;
                                    }
                                    break;
                                // Any other service type is marked failed.
                                default:
                                    errorDids.add(exec.getDid());
                            }

                        } catch (NullPointerException e) {
                            e.printStackTrace();

                            errorDids.add(exec.getDid());
                        }

                    } else {
                        logger.error("Can't find device id={}", exec.getDid());
                        errorDids.add(exec.getDid());
                    }

                    // Posts progress after every item, failed ones included; with 3 items it posts
                    // 1/3, 2/3, 3/3.
                    EventBus.getDefault().post(new SdkDeviceExecProgressEvent(i + 1, items.size()));

                }


                // The cloud batch is sent once, after every item has been handled locally.
                if (cloudLinked && cloud.size() > 0) {
                    logger.info("Cloud is linked, uploading executionItems...");

                    Optional<RESTResult<List<String>>> restResultOptional = MxChipDeviceManager.INSTANCE.execCloud(cloud);

                    if (restResultOptional.isPresent()) {
                        RESTResult<List<String>> restResult = restResultOptional.get();
                        // On cloud code 0 the data holds the failed ids: these are added to
                        // errorDids, and the remaining batched items get success events.
                        if (restResult.getCode() == 0) {
                            List<String> cloudErrorDids = restResult.getData();
                            if (cloudErrorDids != null && cloudErrorDids.size() > 0) {
                                errorDids.addAll(cloudErrorDids);

                                // 除去失败设备，剩余的设备都执行成功
                                for (ExecutionItem c : cloud) {
                                    boolean found = false;
                                    for (String errDid : cloudErrorDids)
                                        found = (c.getDid().equalsIgnoreCase(errDid)) | found;
                                    if (!found)
                                        EventBus.getDefault().post(new SdkDeviceExecSuccessEvent(c.getDid()));
                                }

                            } else { // 全部执行成功
                                for (ExecutionItem c : cloud)
                                    EventBus.getDefault().post(new SdkDeviceExecSuccessEvent(c.getDid()));
                            }

                        } else // cloud execution failed
                            result.setCode(-1);
                    } else
                        result.setCode(-1);
                }
                // errorDids is set on every path that reached the item loop, including the
                // cloud-failure cases.
                result.setData(errorDids);

            } else {
                logger.error("watch list is empty or executionItems is empty");
                // Empty or missing items still count as a call for throttling, because
                // lastExecTime is stamped below.
                result.setCode(-1);
            }
            // Stamped on completion, so the 300 ms gap runs from the end of the previous call.
            lastExecTime = System.currentTimeMillis();
        } else {
            logger.error("Device monitor thread is not running, please addWatchList() first!");
            result.setCode(-1);
        }
        return result;
    }


    /**
     * Posts SdkDeviceStatusUpdateEvent for the given devices. The cloud is only checked when
     * boostPollRequired is true, so with false every IXTATRA device is read locally and ZHIHO
     * devices are skipped.
     */
    public void reportRealtimeStatus(List<Device> devList, boolean boostPollRequired) throws IOException {

        boolean cloudLinked = boostPollRequired && MxChipDeviceManager.INSTANCE.checkCloudReachable();
        List<String> cloudIds = null;
        if (cloudLinked) {
            cloudIds = Lists.newArrayList();
        }

        // Handles each device by service type. IXTATRA and ZHIHO devices are collected into one
        // cloud sync when the cloud is reachable, and devices of any other type are ignored.
        for (Device device : devList) {
            switch (device.getSvrType()) {
                case GenericEnums.ServiceType.IXTATRA: // MXCHIP
                    if (!cloudLinked) {
                        logger.debug("Cloud is unreachable, polling device locAddr:{}", device.getLocAddr());
                        // Local read from the device's own address; the result is converted with
                        // the EasyLink mapping and posted at once.
                        DeviceInfo deviceInfo = MxChipDeviceManager.INSTANCE.readConfig(device.getLocAddr());
                        EventBus.getDefault().post(new SdkDeviceStatusUpdateEvent(
                                mxChipDeviceInfoToDevice(deviceInfo)
                        ));
                    } else {
                        if (cloudIds != null) {
                            cloudIds.add(device.getId());
                        } else
                            logger.error("deviceId list is not initialized in remote mode");
                    }
                    break;
                case GenericEnums.ServiceType.BROADLINK:
                    // broadlink device don't check whether cloud is reachable
                    Device d = new Device();
                    d.setId(device.getId());
                    ConnectState state = BLDeviceManager.INSTANCE.getDeviceState(device.getMac());

                    // NOT_INIT and OFFLINE both report OFFLINE; LOCAL reports LOCAL and REMOTE
                    // reports ONLINE. Only these reachable states go on to refresh the device.
                    switch (state) {
                        case NOT_INIT:
                            d.setNwkStatus(GenericEnums.DeviceNwkStatus.OFFLINE);
                            break;
                        case OFFLINE:
                            d.setNwkStatus(GenericEnums.DeviceNwkStatus.OFFLINE);
                            break;
                        case LOCAL:
                        case REMOTE:

                            d.setNwkStatus(state.equals(ConnectState.LOCAL) ? GenericEnums.DeviceNwkStatus.LOCAL : GenericEnums.DeviceNwkStatus.ONLINE);

                            DeviceExtInfo extInfo = device.getExtInfo();

                            if (extInfo != null) {
                                switch (device.getType()) {
                                    case GenericEnums.DeviceType.SOCKET:

                                        List<Map<String, Object>> extStatuses = Lists.newArrayList();
                                        Map<String, Object> extStatus = new HashMap<>();

                                        // Matches the model name stored as ver. The SP response
                                        // status 1 means POWER_ON and any other value POWER_OFF;
                                        // name and lock come from the same response.
                                        switch (extInfo.getVer()) {
                                            case "SP1":
                                                BLSp1StatusRsp rsp1 = BLDeviceManager.INSTANCE.refreshSp1(device.getMac());
                                                d.setPowStatus(rsp1.getStatus() == 1 ? GenericEnums.DevicePowStatus.POWER_ON : GenericEnums.DevicePowStatus.POWER_OFF);
                                                d.setName(rsp1.getName());
                                                extStatus.put(GenericEnums.DeviceExtStatusKey.lock.name(), Integer.valueOf(rsp1.getLock()).toString());
                                                break;
                                            case "SP2":
                                            case "SPMini":
                                                BLSp2StatusRsp rsp2 = BLDeviceManager.INSTANCE.refreshSp2(device.getMac());
                                                d.setPowStatus(rsp2.getStatus() == 1 ? GenericEnums.DevicePowStatus.POWER_ON : GenericEnums.DevicePowStatus.POWER_OFF);
                                                d.setName(rsp2.getName());
                                                extStatus.put(GenericEnums.DeviceExtStatusKey.lock.name(), Integer.valueOf(rsp2.getLock()).toString());
                                                break;
                                        }

                                        extStatuses.add(extStatus);
                                        d.setExtStatus(extStatuses);
                                        break;

                                    case GenericEnums.DeviceType.IR_REDIRECT: // infrared
                                        // RM1 has no refresh; RM2 is refreshed, but its response
                                        // does not change the posted device.
                                        switch (extInfo.getVer()) {
                                            case "RM1":
                                                break;
                                            case "RM2":
                                                BLDeviceManager.INSTANCE.refreshRm2(device.getMac());
                                                break;
                                        }
                                        break;
                                }
                            }
                            break;
                    }
                    // Posted for every BroadLink device whatever its state; an offline socket, for
                    // example, yields just its id and OFFLINE.
                    EventBus.getDefault().post(new SdkDeviceStatusUpdateEvent(d));
                    break;

                // ZHIHO devices are synchronized through the cloud
                case GenericEnums.ServiceType.ZHIHO:
                    // ZHIHO devices have no local path, so while the cloud is unreachable they are
                    // only logged.
                    if (!cloudLinked) {
                        logger.warn("Cloud is unreachable, ZHIHO device {} ignored", device.getId());
                    } else {
                        if (cloudIds != null) {
                            cloudIds.add(device.getId());
                        } else
                            logger.error("deviceId list is not initialized in remote mode");
                    }

                    break;
                default:
            }
        }

        // A single sync call covers every collected id, and each device it returns is posted as
        // its own status update.
        if (cloudLinked && cloudIds.size() > 0) {
            logger.debug("Cloud is reachable, synchronizing device status:{}", Arrays.toString(cloudIds.toArray()));

            List<Device> result = MxChipDeviceManager.INSTANCE.syncDevices(cloudIds);
            for (Device d : result)
                EventBus.getDefault().post(new SdkDeviceStatusUpdateEvent(d));
        }
    }

    /**
     * Tries the watcher by the item's device id, then by its parent id, and returns null if
     * neither matches. The watcher must already exist, as execute checks before calling.
     */
    public Device findDevice(ExecutionItem exec) {
        Device device = watcher.findById(exec.getDid());
        if (device == null) {
            logger.warn("Can't find device id={}, try to find it's parent id={}", exec.getDid(), exec.getPid());
            device = watcher.findById(exec.getPid());
        }

        return device;
    }

    /**
     * True after a successful init; init never sets it back to false.
     */
    public boolean isInitiated() {
        return this.initiated;
    }
}
