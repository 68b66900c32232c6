/*
 * Stand-in for BroadLink's device SDK class cn.com.broadlink.blnetwork.BLNetwork (a native Android library that
 * can't be had here). It keeps the SDK's JSON command interface (requestDispatch) with only the commands the veldera
 * SDK sends, and simulates in memory what the real one talks to: BroadLink plugs/remotes. A device put in range with
 * deviceInRange() joins the LAN when easyconfig hands it the WiFi credentials, is then listed by probe_list, and is
 * added, locked, switched and read back through the SDK's device table.
 */
package cn.com.broadlink.blnetwork;

import android.content.Context;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BLNetwork {

    private static BLNetwork instance;

    /** unconfigured devices that would hear easyconfig, by mac */
    private static final Map<String, JSONObject> inRange = new ConcurrentHashMap<>();

    /** devices on the WiFi, by mac */
    private final Map<String, JSONObject> lan = new ConcurrentHashMap<>();
    /** the SDK's device table, by mac */
    private final Map<String, JSONObject> table = new ConcurrentHashMap<>();
    private boolean initiated;

    public static synchronized BLNetwork getInstanceBLNetwork(Context context) {
        if (instance == null) {
            instance = new BLNetwork();
        }
        return instance;
    }

    /** puts an unconfigured device of type SP1/SP2/SPMini/RM1/RM2 in range of the phone */
    public static void deviceInRange(String mac, String type, String name) {
        try {
            inRange.put(mac, new JSONObject().put("mac", mac).put("type", type).put("name", name).put("lock", 0)
                    .put("password", mac.hashCode() & 0xffff).put("id", inRange.size() + 1).put("subdevice", 0)
                    .put("key", UUID.nameUUIDFromBytes(mac.getBytes()).toString().replace("-", ""))
                    .put("status", 0).put("temperature", "25.0"));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public String requestDispatch(String jsonCmd) {
        try {
            JSONObject cmd = new JSONObject(jsonCmd);
            int api = cmd.getInt("api_id");
            String mac = cmd.optString("mac");
            JSONObject ret = new JSONObject().put("code", 0).put("msg", "success");
            if (api != 1 && !initiated) {
                return error(-2, "network not initialized");
            }
            switch (api) {
                case 1: // network_init
                    initiated = !cmd.optString("license").trim().isEmpty();
                    return initiated ? ret.toString() : error(-1, "invalid license");
                case 10000: // easyconfig: every device in range joins the WiFi
                    String ssid = cmd.optString("ssid");
                    if (ssid.isEmpty() || ssid.length() > 32) {
                        return error(-4, "invalid ssid");
                    }
                    for (JSONObject device : inRange.values()) {
                        lan.put(device.getString("mac"), device.put("ssid", ssid).put("wifiPassword", cmd.optString("password")));
                    }
                    inRange.clear();
                    return ret.toString();
                case 10001: // cancel_easyconfig
                    return ret.toString();
                case 11: // probe_list
                    JSONArray list = new JSONArray();
                    for (JSONObject device : lan.values()) {
                        JSONObject item = new JSONObject(device.toString());
                        item.remove("ssid");
                        item.remove("wifiPassword");
                        item.remove("status");
                        list.put(item);
                    }
                    return ret.put("list", list).toString();
                case 12: // device_add
                    table.put(mac, cmd);
                    return ret.toString();
                case 14: // device_delete
                    table.remove(mac);
                    return ret.toString();
                case 16: // device_state
                    return ret.put("status", !table.containsKey(mac) ? "NOT_INIT" : lan.containsKey(mac) ? "LOCAL" : "OFFLINE").toString();
                default:
                    break;
            }
            JSONObject device = lan.get(mac);
            if (!table.containsKey(mac) || device == null) {
                return error(-3, "device not added or offline");
            }
            switch (api) {
                case 13: // device_update
                    device.put("name", cmd.getString("name")).put("lock", cmd.getInt("lock"));
                    return ret.toString();
                case 42: // sp1_control
                case 72: // sp2_control
                    device.put("status", cmd.getInt("status"));
                    return ret.toString();
                case 43: // sp1_refresh
                case 71: // sp2_refresh
                    return ret.put("status", device.getInt("status")).put("name", device.getString("name"))
                            .put("lock", device.getInt("lock")).toString();
                case 104: // rm1_send
                case 134: // rm2_send
                    device.put("lastCode", cmd.getString("data"));
                    return ret.toString();
                case 131: // rm2_refresh
                    return ret.put("temperature", device.getString("temperature")).toString();
                default:
                    return error(-5, "unsupported api " + api);
            }
        } catch (JSONException e) {
            return error(-6, "bad command: " + e.getMessage());
        }
    }

    private static String error(int code, String msg) {
        return "{\"code\":" + code + ",\"msg\":" + JSONObject.quote(msg) + "}";
    }
}
