/*
 * Wraps a native device library as a single process-wide object. Each public method builds a JSON
 * request with a numeric api_id and a command name, then passes it to BLNetwork.requestDispatch. A
 * nonzero result code becomes a BroadLinkException, and JSON errors are wrapped as
 * RuntimeException. init must succeed first, because every other call except the
 * StartEasyConfigEvent handler's parameter checks requires the initiated flag. Device setup runs
 * from a StartEasyConfigEvent on the event bus, through startEasyConfig, to a BLDeviceProbeService
 * that is stopped by stopFtcService or by a scheduled timeout that posts a BLStatusEvent.
 */
package com.veldera.iot.client.sdk.broadlink;

import android.content.Context;

import cn.com.broadlink.blnetwork.BLNetwork;

import com.fasterxml.jackson.databind.type.TypeFactory;
import com.google.common.base.Strings;
import com.veldera.android.common.util.JsonUtil2;
import com.veldera.android.common.util.nwk.NetworkUtil;
import com.veldera.iot.client.sdk.broadlink.dto.BLDeviceInfo;
import com.veldera.iot.client.sdk.broadlink.dto.BLSp1StatusRsp;
import com.veldera.iot.client.sdk.broadlink.dto.BLSp2StatusRsp;
import com.veldera.iot.client.sdk.broadlink.dto.ConnectState;
import com.veldera.iot.client.sdk.broadlink.dto.WifiInfoRsp;
import com.veldera.iot.client.sdk.broadlink.event.incoming.StartEasyConfigEvent;
import com.veldera.iot.client.sdk.broadlink.event.outgoing.BLConnectEvent;
import com.veldera.iot.client.sdk.broadlink.event.outgoing.BLStatusEvent;
import com.veldera.iot.client.sdk.broadlink.exception.BroadLinkException;
import com.veldera.iot.client.sdk.broadlink.receiver.BLDeviceProbeService;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.security.InvalidParameterException;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import static com.google.common.base.Preconditions.checkState;

/**
 * Broad Link APIs
 */
public enum BLDeviceManager {
    /**
     * The sole enum constant, so the JVM creates one instance and its constructor registers with
     * the default EventBus exactly once.
     */
    INSTANCE;

    // APP License from Broad Link
    final public static String LICENSE = "YOUR_BROADLINK_LICENSE";


    // API Default Timeout Values
    final public static int FTC_TIMEOUT_SEC = 60;

    /**
     * The success value of the reply's "code" field; every method that checks the code treats any
     * other value as failure.
     */
    final public static int RESULT_SUCCESS = 0;

    /**
     * Each request's numeric id is also passed as the second argument of BroadLinkException, so a
     * failure shows which request raised it.
     */
    final public static String JSON_KEY_API_ID = "api_id";
    final public static String JSON_KEY_COMMAND = "command";
    /**
     * The reply's "code" is compared with RESULT_SUCCESS, and its "msg" becomes the exception
     * message on failure.
     */
    final public static String JSON_KEY_RESULT_CODE = "code";
    final public static String JSON_KEY_RESULT_MSG = "msg";

    protected final Logger logger = LoggerFactory.getLogger(BLDeviceManager.class);
    /**
     * Stored by init and used later by getWifiInfo to look up the gateway address when the caller
     * gives none.
     */
    private Context context;
    /**
     * Library handle obtained in init; it is null until then, so getBlNetwork returns null before
     * init.
     */
    private BLNetwork blNetwork;

    /**
     * The current probe service, or null. It is created after a successful easy config and cleared
     * by stopFtcService.
     */
    private BLDeviceProbeService probeService;

    /**
     * Holds devices whose device_add succeeded. Copy-on-write lets clearDevices remove entries
     * while iterating, because the iterator walks a snapshot.
     */
    private List<BLDeviceInfo> devices = new CopyOnWriteArrayList<>();

    /**
     * Unified SDK Initialization
     */
    private boolean initiated = false;

    /**
     * Lets only one easy config run proceed at a time; an event that arrives while this is true is
     * logged and dropped.
     */
    private AtomicBoolean easyConfigRunning = new AtomicBoolean(false);

    /**
     * Registering here means StartEasyConfigEvent posts reach onEventAsync as soon as the enum is
     * first used, even before init; the handler's checkState then rejects them.
     */
    private BLDeviceManager() {
        EventBus.getDefault().register(this);
    }

    public boolean isInitiated() {
        return initiated;
    }

    public BLNetwork getBlNetwork() {
        return blNetwork;
    }

    /**
     * Creates the library handle and sends network_init (api 1) with the given license string.
     * initiated is set only from a reply's code, so a null or empty reply leaves it unchanged,
     * which is false on a first call. A nonzero code sets it false and throws.
     */
    public void init(Context context, final String sign) {
        this.context = context;
        blNetwork = BLNetwork.getInstanceBLNetwork(context);
        try {
            JSONObject cmd = new JSONObject();
            cmd.put(JSON_KEY_API_ID, 1);
            cmd.put(JSON_KEY_COMMAND, "network_init");
            cmd.put("license", sign);
            // requestDispatch takes and returns JSON text, and the same send-then-check-code
            // pattern repeats in the methods below.
            String retStr = blNetwork.requestDispatch(cmd.toString());
            if (!Strings.isNullOrEmpty(retStr)) {
                JSONObject retJson = new JSONObject(retStr);
                int code = retJson.getInt(JSON_KEY_RESULT_CODE);
                initiated = (code == RESULT_SUCCESS);
                if (!initiated) {
                    throw new BroadLinkException("", 1, code, retJson.getString(JSON_KEY_RESULT_MSG));
                }
            }
        } catch (JSONException e) {
            // JSONException is checked, so it is wrapped; callers only ever see unchecked
            // exceptions from this class.
            throw new RuntimeException(e);
        }
    }

    /**
     * A single thread that runs only the probe timeout task.
     */
    private final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();

    // Delayed operation
    private ScheduledFuture<?> ftcTimeoutFuture;
    /**
     * Runs when the probe timeout expires: it stops the probe service, then notifies listeners
     * with an empty BLStatusEvent.
     */
    private Runnable ftcTimeoutTask = new Runnable() {
        @Override
        public void run() {
            stopFtcService();
            EventBus.getDefault().post(new BLStatusEvent());
        }
    };

    /**
     * Important to make the job in background thread
     */
    public void onEventAsync(StartEasyConfigEvent e) {

        // Throws IllegalStateException before init succeeds. Because this handler runs on a
        // background thread, the exception is raised there and not in the code that posted the
        // event.
        checkState(initiated);

        final String ssid = e.getSsid();

        // A null or empty SSID is rejected, and so is one longer than 32 characters. For example,
        // 33 characters throw, while exactly 32 pass.
        if (Strings.isNullOrEmpty(ssid) || ssid.length() > 32) {
            throw new InvalidParameterException("SSID should be less than 32 characters.");
        }

        final String password = e.getPassword();

        // A null or empty password is accepted; only a length above 32 is rejected.
        if (!Strings.isNullOrEmpty(password) && password.length() > 32) {
            throw new InvalidParameterException("PSK should be less than 32 characters.");
        }

        // compareAndSet claims the flag atomically. The flag is set back to false after the try
        // block whether the run succeeded or a RuntimeException was caught.
        if (easyConfigRunning.compareAndSet(false, true)) {
            try {
                // Blocks this background thread until the library returns. A nonzero code throws
                // BroadLinkException, which the catch below turns into a BLConnectEvent, so
                // probing does not start.
                startEasyConfig(ssid, password, e.getDst(), e.isBroadlinkV2());
                logger.debug("Easy Config succeed");

                // Start probing newly added device
                stopFtcService();
                // The stopFtcService call just above clears any earlier probe service and pending
                // timeout, so one probe service exists at a time. awaitRunning blocks until the
                // new service reports running.
                probeService = new BLDeviceProbeService(blNetwork);
                probeService.startAsync().awaitRunning();

                // A null timeout schedules nothing, so probing continues until stopFtcService is
                // called. Zero maps to FTC_TIMEOUT_SEC: 0 gives 60 seconds, and 30 gives 30
                // seconds.
                Long timeout = e.getTimeout();
                if (timeout != null) {
                    timeout = (timeout == 0) ? FTC_TIMEOUT_SEC : timeout;
                    logger.info("BLDeviceProbeService started for {} secs", timeout);
                    ftcTimeoutFuture = scheduler.schedule(ftcTimeoutTask, (timeout == 0) ? FTC_TIMEOUT_SEC : timeout, TimeUnit.SECONDS);
                }

            } catch (RuntimeException exception) {
                // A runtime failure during config or probe start is printed and reported by
                // posting an empty BLConnectEvent rather than escaping the handler; only
                // RuntimeException subclasses are caught.
                exception.printStackTrace();
                EventBus.getDefault().post(new BLConnectEvent());
            }
            easyConfigRunning.set(false);
        } else {
            logger.warn("Easy Config is running, ignore start cmd");
        }
    }

    /**
     * Cancels the pending timeout, interrupting it if it is running, then stops the probe service
     * and waits for it to terminate. Each step is skipped when there is nothing to stop, so a
     * repeated call does nothing. It is synchronized because both the event thread and the
     * scheduler thread call it.
     */
    public synchronized void stopFtcService() {
        if (ftcTimeoutFuture != null && !ftcTimeoutFuture.isDone()) {
            ftcTimeoutFuture.cancel(true);
            ftcTimeoutFuture = null;
        }

        if (probeService != null && probeService.isRunning()) {
            probeService.stopAsync().awaitTerminated();
            probeService = null;
            logger.info("Device Probe Service stopped");
        }
    }

    /**
     * Sends easyconfig (api 10000) with the SSID, the password, broadlinkv2 as 1 or 0, and dst
     * only when it is non-empty. A null password leaves its key out, since JSONObject.put with a
     * null value removes the key. The method returns normally on success or on an empty reply.
     */
    public void startEasyConfig(final String ssid,
                                final String password,
                                final String dst,
                                final boolean broadlinkV2) {
        checkState(initiated);
        try {
            logger.debug("Starting Easy Config...");
            JSONObject cmd = new JSONObject();
            cmd.put(JSON_KEY_API_ID, 10000);
            cmd.put(JSON_KEY_COMMAND, "easyconfig");
            cmd.put("ssid", ssid);
            cmd.put("password", password);
            cmd.put("broadlinkv2", broadlinkV2 ? 1 : 0);
            if (!Strings.isNullOrEmpty(dst)) {
                cmd.put("dst", dst);
            }

            String retStr = blNetwork.requestDispatch(cmd.toString());
            if (!Strings.isNullOrEmpty(retStr)) {
                JSONObject retJson = new JSONObject(retStr);
                int code = retJson.getInt(JSON_KEY_RESULT_CODE);
                if (code != RESULT_SUCCESS) {
                    throw new BroadLinkException("", 10000, code, retJson.getString(JSON_KEY_RESULT_MSG));
                }
            }
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Sends cancel_easyconfig (api 10001), with no parameters besides the id and command.
     */
    public void stopEasyConfig() {
        checkState(initiated);
        try {
            JSONObject cmd = new JSONObject();
            cmd.put(JSON_KEY_API_ID, 10001);
            cmd.put(JSON_KEY_COMMAND, "cancel_easyconfig");
            String retStr = blNetwork.requestDispatch(cmd.toString());
            if (!Strings.isNullOrEmpty(retStr)) {
                JSONObject retJson = new JSONObject(retStr);
                int code = retJson.getInt(JSON_KEY_RESULT_CODE);
                if (code != RESULT_SUCCESS) {
                    throw new BroadLinkException("", 10001, code, retJson.getString(JSON_KEY_RESULT_MSG));
                }
            }
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Returns the devices the library has discovered. An empty reply yields an immutable empty
     * list. A success reply without a "list" array throws JSONException, which is wrapped.
     */
    public List<BLDeviceInfo> probeList() {
        checkState(initiated);
        try {
            JSONObject cmd = new JSONObject();
            cmd.put(JSON_KEY_API_ID, 11);
            cmd.put(JSON_KEY_COMMAND, "probe_list");
            String retStr = blNetwork.requestDispatch(cmd.toString());
            logger.debug("ProbeList return:{}", retStr);
            if (!Strings.isNullOrEmpty(retStr)) {
                JSONObject retJson = new JSONObject(retStr);
                int code = retJson.getInt(JSON_KEY_RESULT_CODE);
                if (code != RESULT_SUCCESS) {
                    throw new BroadLinkException("", 11, code, retJson.getString(JSON_KEY_RESULT_MSG));
                } else {
                    JSONArray array = retJson.getJSONArray("list");
                    // The reply's "list" array is re-serialized and mapped by Jackson.
                    // constructCollectionType gives Jackson the element type BLDeviceInfo, without
                    // which it would produce maps.
                    return JsonUtil2.INSTANCE.getObjectMapper().readValue(array.toString(), TypeFactory.defaultInstance().constructCollectionType(List.class, BLDeviceInfo.class));
                }
            }
        } catch (JSONException | IOException e) {
            // IOException from Jackson's readValue is wrapped together with JSONException.
            throw new RuntimeException(e);
        }
        return Collections.emptyList();
    }

    /**
     * Registers a device (api 12) using all its fields. The type is sent by name(), so a null type
     * throws NullPointerException. The object joins the local list only on a success code; an
     * empty reply leaves the list unchanged.
     */
    public void addDevice(BLDeviceInfo deviceInfo) {
        checkState(initiated);
        try {
            logger.debug("Adding device:{}", deviceInfo.getMac());
            JSONObject cmd = new JSONObject();
            cmd.put(JSON_KEY_API_ID, 12);
            cmd.put(JSON_KEY_COMMAND, "device_add");
            cmd.put("mac", deviceInfo.getMac());
            cmd.put("type", deviceInfo.getType().name());
            cmd.put("name", deviceInfo.getName());
            cmd.put("lock", deviceInfo.getLock());
            cmd.put("password", deviceInfo.getPassword());
            cmd.put("id", deviceInfo.getId());
            cmd.put("subdevice", deviceInfo.getSubdevice());
            cmd.put("key", deviceInfo.getKey());

            String retStr = blNetwork.requestDispatch(cmd.toString());
            if (!Strings.isNullOrEmpty(retStr)) {
                JSONObject retJson = new JSONObject(retStr);
                int code = retJson.getInt(JSON_KEY_RESULT_CODE);
                if (code != RESULT_SUCCESS) {
                    throw new BroadLinkException(deviceInfo.getMac(), 12, code, retJson.getString(JSON_KEY_RESULT_MSG));
                } else {
                    // If success save the device info into our device list
                    devices.add(deviceInfo);
                }
            }
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Deletes each tracked device from the library, then from the local list. If deleteDevice
     * throws, the loop stops, and that device and the rest stay in the list.
     */
    public void clearDevices() {
        checkState(initiated);
        if (devices.size() > 0) {
            for (BLDeviceInfo device : devices) {
                deleteDevice(device.getMac());
                devices.remove(device);
            }
        }
    }

    /**
     * Sends device_update (api 13) with the new name and the lock flag as 1 or 0.
     */
    public void updateDevice(final String macStr,
                             final String name,
                             final boolean lock) {
        checkState(initiated);
        try {
            JSONObject cmd = new JSONObject();
            cmd.put(JSON_KEY_API_ID, 13);
            cmd.put(JSON_KEY_COMMAND, "device_update");
            cmd.put("mac", macStr);
            cmd.put("name", name);
            cmd.put("lock", (lock ? 1 : 0));
            String retStr = blNetwork.requestDispatch(cmd.toString());
            if (!Strings.isNullOrEmpty(retStr)) {
                JSONObject retJson = new JSONObject(retStr);
                int code = retJson.getInt(JSON_KEY_RESULT_CODE);
                if (code != RESULT_SUCCESS) {
                    throw new BroadLinkException(macStr, 13, code, retJson.getString(JSON_KEY_RESULT_MSG));
                }
            }
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Sends device_delete (api 14) by MAC. It does not touch the local device list; clearDevices
     * removes entries itself.
     */
    public void deleteDevice(final String macStr) {
        checkState(initiated);
        try {
            JSONObject cmd = new JSONObject();
            cmd.put(JSON_KEY_API_ID, 14);
            cmd.put(JSON_KEY_COMMAND, "device_delete");
            cmd.put("mac", macStr);
            String retStr = blNetwork.requestDispatch(cmd.toString());
            if (!Strings.isNullOrEmpty(retStr)) {
                JSONObject retJson = new JSONObject(retStr);
                int code = retJson.getInt(JSON_KEY_RESULT_CODE);
                if (code != RESULT_SUCCESS) {
                    throw new BroadLinkException(macStr, 14, code, retJson.getString(JSON_KEY_RESULT_MSG));
                }
            }
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Maps the reply's "status" string to a ConnectState constant by exact name, so an unknown
     * name throws IllegalArgumentException from valueOf. An empty reply gives NOT_INIT.
     */
    public ConnectState getDeviceState(final String macStr) {
        checkState(initiated);
        try {
            JSONObject cmd = new JSONObject();
            cmd.put(JSON_KEY_API_ID, 16);
            cmd.put(JSON_KEY_COMMAND, "device_state");
            cmd.put("mac", macStr);
            String retStr = blNetwork.requestDispatch(cmd.toString());
            if (!Strings.isNullOrEmpty(retStr)) {
                JSONObject retJson = new JSONObject(retStr);
                int code = retJson.getInt(JSON_KEY_RESULT_CODE);
                if (code != RESULT_SUCCESS) {
                    throw new BroadLinkException(macStr, 16, code, retJson.getString(JSON_KEY_RESULT_MSG));
                } else {
                    return ConnectState.valueOf(retJson.getString("status"));
                }
            }
            return ConnectState.NOT_INIT;
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Sends sp1_auth (api 41) with the MAC and password, and throws on a nonzero code.
     */
    public void authSp1(final String macStr, final String password) {
        checkState(initiated);
        try {
            JSONObject cmd = new JSONObject();
            cmd.put(JSON_KEY_API_ID, 41);
            cmd.put(JSON_KEY_COMMAND, "sp1_auth");
            cmd.put("mac", macStr);
            cmd.put("password", password);
            String retStr = blNetwork.requestDispatch(cmd.toString());
            if (!Strings.isNullOrEmpty(retStr)) {
                JSONObject retJson = new JSONObject(retStr);
                int code = retJson.getInt(JSON_KEY_RESULT_CODE);
                if (code != RESULT_SUCCESS) {
                    throw new BroadLinkException(macStr, 41, code, retJson.getString(JSON_KEY_RESULT_MSG));
                }
            }
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * The whole reply is mapped into BLSp1StatusRsp without checking its code, so the caller must
     * inspect the result. An empty reply gives null.
     */
    public BLSp1StatusRsp refreshSp1(final String macStr) {
        checkState(initiated);
        try {
            JSONObject cmd = new JSONObject();
            cmd.put(JSON_KEY_API_ID, 43);
            cmd.put(JSON_KEY_COMMAND, "sp1_refresh");
            cmd.put("mac", macStr);
            String retStr = blNetwork.requestDispatch(cmd.toString());
            return Strings.isNullOrEmpty(retStr) ? null : JsonUtil2.INSTANCE.fromJson(retStr, BLSp1StatusRsp.class);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Serves two device kinds: sp1 selects api 42 with sp1_control, otherwise api 72 with
     * sp2_control. The same choice sets the id in the exception.
     */
    public void controlSp(final String macStr,
                          final boolean status, final boolean sp1) {
        checkState(initiated);
        try {
            JSONObject cmd = new JSONObject();
            cmd.put(JSON_KEY_API_ID, sp1 ? 42 : 72);
            cmd.put(JSON_KEY_COMMAND, sp1 ? "sp1_control" : "sp2_control");
            cmd.put("mac", macStr);
            cmd.put("status", status ? 1 : 0);

            String retStr = blNetwork.requestDispatch(cmd.toString());
            if (!Strings.isNullOrEmpty(retStr)) {
                JSONObject retJson = new JSONObject(retStr);
                int code = retJson.getInt(JSON_KEY_RESULT_CODE);
                if (code != RESULT_SUCCESS) {
                    throw new BroadLinkException(macStr, sp1 ? 42 : 72, code, retJson.getString(JSON_KEY_RESULT_MSG));
                }
            }
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Like refreshSp1 but with api 71: the reply is mapped into BLSp2StatusRsp without a code
     * check, and an empty reply gives null.
     */
    public BLSp2StatusRsp refreshSp2(final String macStr) {
        checkState(initiated);
        try {
            JSONObject cmd = new JSONObject();
            cmd.put(JSON_KEY_API_ID, 71);
            cmd.put(JSON_KEY_COMMAND, "sp2_refresh");
            cmd.put("mac", macStr);
            String retStr = blNetwork.requestDispatch(cmd.toString());
            return Strings.isNullOrEmpty(retStr) ? null : JsonUtil2.INSTANCE.fromJson(retStr, BLSp2StatusRsp.class);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Sends rm1_auth (api 101) with the MAC and password.
     */
    public void authRm1(final String macStr, final String password) {
        checkState(initiated);
        try {
            JSONObject cmd = new JSONObject();
            cmd.put(JSON_KEY_API_ID, 101);
            cmd.put(JSON_KEY_COMMAND, "rm1_auth");
            cmd.put("mac", macStr);
            cmd.put("password", password);
            String retStr = blNetwork.requestDispatch(cmd.toString());
            if (!Strings.isNullOrEmpty(retStr)) {
                JSONObject retJson = new JSONObject(retStr);
                int code = retJson.getInt(JSON_KEY_RESULT_CODE);
                if (code != RESULT_SUCCESS) {
                    throw new BroadLinkException(macStr, 101, code, retJson.getString(JSON_KEY_RESULT_MSG));
                }
            }
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * rm1 selects rm1_study (102), otherwise rm2_study (132). The same flag selects the ids in
     * getRmCode and sendRm, so one device should get one consistent value.
     */
    public void studyRm(final String macStr, final boolean rm1) {
        checkState(initiated);
        try {
            JSONObject cmd = new JSONObject();
            cmd.put(JSON_KEY_API_ID, rm1 ? 102 : 132);
            cmd.put(JSON_KEY_COMMAND, rm1 ? "rm1_study" : "rm2_study");
            cmd.put("mac", macStr);
            String retStr = blNetwork.requestDispatch(cmd.toString());
            if (!Strings.isNullOrEmpty(retStr)) {
                JSONObject retJson = new JSONObject(retStr);
                int code = retJson.getInt(JSON_KEY_RESULT_CODE);
                if (code != RESULT_SUCCESS) {
                    throw new BroadLinkException(macStr, rm1 ? 102 : 132, code, retJson.getString(JSON_KEY_RESULT_MSG));
                }
            }
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Returns the reply's "data" string on success, or "" on an empty reply, so a caller cannot
     * tell an empty reply from empty data by the return value alone.
     */
    public String getRmCode(final String macStr, final boolean rm1) {
        checkState(initiated);
        try {
            JSONObject cmd = new JSONObject();
            cmd.put(JSON_KEY_API_ID, rm1 ? 103 : 133);
            cmd.put(JSON_KEY_COMMAND, rm1 ? "rm1_code" : "rm2_code");
            cmd.put("mac", macStr);
            String retStr = blNetwork.requestDispatch(cmd.toString());
            if (!Strings.isNullOrEmpty(retStr)) {
                JSONObject retJson = new JSONObject(retStr);
                int code = retJson.getInt(JSON_KEY_RESULT_CODE);
                if (code != RESULT_SUCCESS) {
                    throw new BroadLinkException(macStr, rm1 ? 103 : 133, code, retJson.getString(JSON_KEY_RESULT_MSG));
                }
                return retJson.getString("data");
            }
            return "";
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Sends data unchanged; the full command, data included, is logged at info level before
     * dispatch.
     */
    public void sendRm(final String macStr, final String data, final boolean rm1) {
        checkState(initiated);
        try {
            JSONObject cmd = new JSONObject();
            cmd.put(JSON_KEY_API_ID, rm1 ? 104 : 134);
            cmd.put(JSON_KEY_COMMAND, rm1 ? "rm1_send" : "rm2_send");
            cmd.put("mac", macStr);
            cmd.put("data", data);
            logger.info("Sending out RM cmd={}",cmd.toString());
            String retStr = blNetwork.requestDispatch(cmd.toString());
            if (!Strings.isNullOrEmpty(retStr)) {
                JSONObject retJson = new JSONObject(retStr);
                int code = retJson.getInt(JSON_KEY_RESULT_CODE);
                if (code != RESULT_SUCCESS) {
                    throw new BroadLinkException(macStr, rm1 ? 104 : 134, code, retJson.getString(JSON_KEY_RESULT_MSG));
                }
            }
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * The "temperature" field is read as a string and parsed into a Double. A non-numeric value
     * throws NumberFormatException, which is not wrapped. An empty reply returns null.
     */
    public Double refreshRm2(final String macStr) {
        checkState(initiated);
        try {
            JSONObject cmd = new JSONObject();
            cmd.put(JSON_KEY_API_ID, 131);
            cmd.put(JSON_KEY_COMMAND, "rm2_refresh");
            cmd.put("mac", macStr);
            String retStr = blNetwork.requestDispatch(cmd.toString());
            if (!Strings.isNullOrEmpty(retStr)) {
                JSONObject retJson = new JSONObject(retStr);
                int code = retJson.getInt(JSON_KEY_RESULT_CODE);
                if (code != RESULT_SUCCESS) {
                    throw new BroadLinkException(macStr, 131, code, retJson.getString(JSON_KEY_RESULT_MSG));
                }
                return Double.valueOf(retJson.getString("temperature"));
            }
            return null;
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * When gatewayIP is null or empty, the context stored by init is used to look up and format
     * the current gateway address. The reply is mapped whole into WifiInfoRsp without a code
     * check; an empty reply gives null.
     */
    public WifiInfoRsp getWifiInfo(final String macStr, final String gatewayIP) {
        checkState(initiated);
        final String ipStr = Strings.isNullOrEmpty(gatewayIP)
                ? NetworkUtil.formatIpAddress(NetworkUtil.getGatewayAddress(context)) : gatewayIP;
        logger.debug("getWifiInfo: mac={} gatewayIp={}", macStr, ipStr);
        try {
            JSONObject cmd = new JSONObject();
            cmd.put(JSON_KEY_API_ID, 10002);
            cmd.put(JSON_KEY_COMMAND, "wifi_info");
            cmd.put("mac", macStr);
            cmd.put("ipaddr", ipStr);
            String retStr = blNetwork.requestDispatch(cmd.toString());
            if (!Strings.isNullOrEmpty(retStr)) {
                logger.debug("getWifiInfo: rsp={}", retStr);
                return JsonUtil2.INSTANCE.fromJson(retStr, WifiInfoRsp.class);
            } else {
                return null;
            }
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }
}
