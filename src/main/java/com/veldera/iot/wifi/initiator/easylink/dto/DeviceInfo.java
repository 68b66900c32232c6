/*
 * Converts the JSON a device reports during configuration into DTOs and turns the editable parts
 * back into a flat JSON request. In the input, each entry has a name under "N" and content under
 * "C". The top level holds model, protocol and version strings plus a "C" list of named groups.
 * of() walks these groups with string switches, filling SysInfo, WifiInfo, CloudLinkInfo and
 * IoInfo. toJsonRequest writes Wi-Fi, remote server and baud rate values back under the same key
 * strings it parses them from.
 */
package com.veldera.iot.wifi.initiator.easylink.dto;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.common.base.Strings;
import com.veldera.android.common.util.JsonUtil2;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Mico配置功能相关类
 */
public class DeviceInfo
{

    protected static final Logger logger  = LoggerFactory.getLogger(DeviceInfo.class);
    @JsonProperty
    String   protocol;
    @JsonProperty
    String   modelName;
    @JsonProperty
    String   hardwareVer;
    @JsonProperty
    String   firmwareVer;


    /**
     * Each of these stays null when of() finds no matching non-empty group; toJsonRequest skips
     * the null ones.
     */
    @JsonProperty
    SysInfo  sysInfo;
    @JsonProperty
    WifiInfo wifiInfo;
    @JsonProperty
    CloudLinkInfo cloudLinkInfo;
    @JsonProperty
    IoInfo ioInfo;


    /**
     * Always returns an instance; if toMap yields null or an empty map, every field is left null.
     * Values are cast to the expected types with no checks, so a value of another type throws
     * ClassCastException, and an entry without an "N" name throws NullPointerException at its
     * string switch. Neither exception is caught here.
     */
    public static DeviceInfo of(String mxChipConfigDeviceInfoJson)
    {
        logger.debug("MICO json:{}", mxChipConfigDeviceInfoJson);
        DeviceInfo mxInfo = new DeviceInfo();
        Map<String, Object> deviceInfoMap = JsonUtil2.INSTANCE.toMap(mxChipConfigDeviceInfoJson);
        if (deviceInfoMap != null && deviceInfoMap.size() > 0)
        {
            mxInfo.setModelName((String) deviceInfoMap.get("N"));
            mxInfo.setProtocol((String) deviceInfoMap.get("PO"));
            mxInfo.setHardwareVer((String) deviceInfoMap.get("HD"));
            mxInfo.setFirmwareVer((String) deviceInfoMap.get("FW"));

            // Each element is one group, such as the system, WLAN, remote server or IO group, with
            // its own "N" name and "C" list.
            List<Map> providerList = (List<Map>) deviceInfoMap.get("C");
            if (providerList != null && providerList.size() > 0)
            {
                // Created once and shared: the system group's WLAN detail fills BSSID, MAC,
                // channel, security and PMK into this object, but it is attached to the result
                // only in the top-level WLAN case. Those detail fields therefore appear only when
                // a non-empty top-level WLAN group is also present, in either order.
                WifiInfo wifiInfo = new WifiInfo();
                for (Map providerMap : providerList)
                {
                    // Unknown group names fall to default and are ignored; a repeated group
                    // overwrites what the earlier one set.
                    switch ((String) providerMap.get("N"))
                    {
                        case "MICO SYSTEM":
                            List<Map> mico_sys_list = (List<Map>) providerMap.get("C");
                            if (mico_sys_list != null && mico_sys_list.size() > 0)
                            {
                                // Attached whenever the list is non-empty, even if none of its
                                // entries matched.
                                SysInfo sysInfo = new SysInfo();
                                for (Map mico_sys_map : mico_sys_list)
                                {
                                    switch ((String) mico_sys_map.get("N"))
                                    {
                                        case "Device Name":
                                            String deviceName = (String) mico_sys_map.get("C");
                                            sysInfo.setAppName(deviceName);
                                            break;
                                        case "Device Type":
                                            // The cast needs the parser to have produced an
                                            // Integer; a null value throws NullPointerException on
                                            // unboxing.
                                            int deviceType = (Integer) mico_sys_map.get("C");
                                            sysInfo.setDeviceType(deviceType);
                                            break;
                                        case "Device Model":
                                            int deviceModel = (Integer) mico_sys_map.get("C");
                                            sysInfo.setDeviceModel(deviceModel);
                                            break;
                                        case "Bonjour":
                                            // Casts to Boolean and unboxes, so the value must be a
                                            // JSON boolean and not null.
                                            boolean mdnsEnabled = (boolean) mico_sys_map.get("C");
                                            sysInfo.setmDnsEnabled(mdnsEnabled);
                                            break;
                                        case "RF power save":
                                            boolean rfPower = (boolean) mico_sys_map.get("C");
                                            sysInfo.setRfPowerSave(rfPower);
                                            break;
                                        case "MCU power save":
                                            boolean mcuPower = (boolean) mico_sys_map.get("C");
                                            sysInfo.setMcuPowerSave(mcuPower);
                                            break;
                                        // Holds nested subgroups rather than a value; a missing or
                                        // empty list is skipped without logging.
                                        case "Detail":
                                            List<Map> detail_list = (List<Map>) mico_sys_map.get("C");
                                            if (detail_list != null && detail_list.size() > 0)
                                            {
                                                for (Map detail_list_map : detail_list)
                                                {
                                                    switch ((String) detail_list_map.get("N"))
                                                    {
                                                        // This subgroup's entries are revision and identity
                                                        // strings copied into SysInfo.
                                                        case ""://basic
                                                            List<Map> basic_list = (List<Map>) detail_list_map.get("C");
                                                            if (basic_list != null && basic_list.size() > 0)
                                                            {
                                                                for (Map basic_map : basic_list)
                                                                {
                                                                    switch ((String) basic_map.get("N"))
                                                                    {
                                                                        case "Firmware Rev.":
                                                                            String firmwareRev = (String) basic_map.get("C");
                                                                            sysInfo.setFirmwareVer(firmwareRev);
                                                                            break;
                                                                        case "Hardware Rev.":
                                                                            String hardwareRev = (String) basic_map.get("C");
                                                                            sysInfo.setHardwareVer(hardwareRev);
                                                                            break;
                                                                        case "MICO OS Rev.":
                                                                            String osRev = (String) basic_map.get("C");
                                                                            sysInfo.setOsVer(osRev);
                                                                            break;
                                                                        case "RF Driver Rev.":
                                                                            String rfRev = (String) basic_map.get("C");
                                                                            sysInfo.setRfDriverVer(rfRev);
                                                                            break;
                                                                        case "Model":
                                                                            String model = (String) basic_map.get("C");
                                                                            sysInfo.setModel(model);
                                                                            break;
                                                                        case "Manufacturer":
                                                                            String manufacturer = (String) basic_map.get("C");
                                                                            sysInfo.setManufacturer(manufacturer);
                                                                            break;
                                                                        case "Protocol":
                                                                            String protocol = (String) basic_map.get("C");
                                                                            sysInfo.setProtocol(protocol);
                                                                            break;
                                                                        default:
                                                                            break;
                                                                    }
                                                                }
                                                            }
                                                            else
                                                            {
                                                                // Only this subgroup logs an empty list; an empty
                                                                // WLAN subgroup is skipped silently.
                                                                logger.error("[MICO SYSTEM]-[Detail]-[Basic] is empty");
                                                            }
                                                            break;
                                                        // Fills the shared wifiInfo; see the note where it
                                                        // is created.
                                                        case "WLAN":
                                                            List<Map> wlanList = (List<Map>) detail_list_map.get("C");
                                                            if (wlanList != null && wlanList.size() > 0)
                                                            {
                                                                for (Map wlanMap : wlanList)
                                                                {
                                                                    logger.info("[MICO SYSTEM]-[Detail]-[WLAN]:{}", wlanMap.get("N"));
                                                                    switch ((String) wlanMap.get("N"))
                                                                    {
                                                                        case "BSSID":
                                                                            String bssid = (String) wlanMap.get("C");
                                                                            wifiInfo.setBssid(bssid);
                                                                            break;
                                                                        case "Mac":
                                                                            String mac = (String) wlanMap.get("C");
                                                                            wifiInfo.setMac(mac);
                                                                            break;
                                                                        case "Channel":
                                                                            // Channel must be an Integer, like the device type
                                                                            // and model above.
                                                                            int channel = (Integer) wlanMap.get("C");
                                                                            wifiInfo.setChannel(channel);
                                                                            break;
                                                                        case "Security":
                                                                            String security = (String) wlanMap.get("C");
                                                                            wifiInfo.setSecurity(security);
                                                                            break;
                                                                        case "PMK":
                                                                            String pmk = (String) wlanMap.get("C");
                                                                            wifiInfo.setPmk(pmk);
                                                                            break;
                                                                        default:
                                                                            break;
                                                                    }

                                                                }

                                                            }


                                                            break;
                                                        default:
                                                            break;
                                                    }

                                                }
                                            }
                                            break;
                                    }
                                }
                                mxInfo.setSysInfo(sysInfo);
                            }
                            break;
                        // Connection settings: SSID, password, DHCP flag and static addressing.
                        case "WLAN":
                            List<Map> wifiList = (List<Map>) providerMap.get("C");
                            if (wifiList != null && wifiList.size() > 0)
                            {
                                for (Map wifiMap : wifiList)
                                {
                                    switch ((String) wifiMap.get("N"))
                                    {
                                        case "Wi-Fi":
                                            String ssid = (String) wifiMap.get("C");
                                            wifiInfo.setSsid(ssid);
                                            break;
                                        case "Password":
                                            String psk = (String) wifiMap.get("C");
                                            wifiInfo.setPsk(psk);
                                            break;
                                        case "DHCP":
                                            boolean dhcp = (boolean) wifiMap.get("C");
                                            wifiInfo.setDhcp(dhcp);
                                            break;
                                        case "IP address":
                                            String ipAddr = (String) wifiMap.get("C");
                                            wifiInfo.setIp(ipAddr);
                                            break;
                                        case "Net Mask":
                                            String mask = (String) wifiMap.get("C");
                                            wifiInfo.setMask(mask);
                                            break;
                                        case "Gateway":
                                            String gateway = (String) wifiMap.get("C");
                                            wifiInfo.setGateway(gateway);
                                            break;
                                        case "DNS Server":
                                            String dns = (String) wifiMap.get("C");
                                            wifiInfo.setDns(dns);
                                            break;
                                        default:
                                            break;
                                    }
                                }
                                mxInfo.setWifiInfo(wifiInfo);
                            }

                            break;
                        case "SPP Remote Server":
                            List<Map> spp_server_list = (List<Map>) providerMap.get("C");
                            if (spp_server_list != null && spp_server_list.size() > 0)
                            {
                                // The three values may come in any order; they are gathered first
                                // and checked together afterwards.
                                boolean connectSvr = false;
                                String sppSvr = null;
                                Integer sppSvrPort = null;
                                for (Map connectSvrMap : spp_server_list)
                                {
                                    switch ((String) connectSvrMap.get("N"))
                                    {
                                        case "Connect SPP Server":
                                            connectSvr = (boolean) connectSvrMap.get("C");
                                            break;
                                        case "SPP Server":
                                            sppSvr = (String) connectSvrMap.get("C");
                                            break;
                                        case "SPP Server Port":
                                            sppSvrPort = (int) connectSvrMap.get("C");
                                            break;
                                        default:
                                            break;

                                    }
                                }

                                if (connectSvr && !Strings.isNullOrEmpty(sppSvr) && sppSvrPort != null)
                                {
                                    // User, token and credentials are left blank; only host and
                                    // port come from the device.
                                    CloudLinkInfo cloudLinkInfo = new CloudLinkInfo("", "");
                                    cloudLinkInfo.addTcpServer(new IpLinkInfo(sppSvr, sppSvrPort, "", ""));
                                    mxInfo.setCloudLinkInfo(cloudLinkInfo);
                                }
                            }

                            break;
                        // Only the baud rate entry is read; other IO entries are ignored.
                        case "MCU IOs":
                            List<Map> mcu_ios_server_list = (List<Map>) providerMap.get("C");
                            if (mcu_ios_server_list != null && mcu_ios_server_list.size() > 0)
                            {
                                for (Map ioSvrMap : mcu_ios_server_list)
                                {
                                    String paramName = (String) ioSvrMap.get("N");
                                    switch (paramName)
                                    {
                                        // toJsonRequest writes this same key string, so the two
                                        // must change together.
                                        case "Baurdrate":
                                           // A new IoInfo per matching entry, so a repeated entry
                                           // replaces the earlier one.
                                           IoInfo ioInfo = new IoInfo();
                                            ioInfo.setBaudrate((int) ioSvrMap.get("C"));
                                            ioInfo.setPermission((String) ioSvrMap.get("P"));
                                            // "S" is taken as the list of allowed rates; the cast
                                            // is unchecked, so wrong element types surface only
                                            // when the list is read.
                                            ioInfo.setBaudrates((List<Integer>)ioSvrMap.get("S"));
                                            mxInfo.setIoInfo(ioInfo);
                                            break;
                                        default:
                                            break;

                                    }
                                }
                            }

                            break;

                        default:
                            break;
                    }

                }
            }
        }
        logger.debug("MICO json->DeviceInfo:{}", JsonUtil2.INSTANCE.toJson(mxInfo));
        return mxInfo;
    }


    /**
     * Builds a single flat object, unlike the nested input. Returns "{}" when wifiInfo,
     * cloudLinkInfo and ioInfo are all null, and "" if JSONException is thrown. For example, with
     * only ioInfo set to 115200, the result is {"Baurdrate":115200}.
     */
    public String toJsonRequest()
    {
        String json = "";
        try
        {
            JSONObject deviceJson = new JSONObject();
            if (wifiInfo!=null) {
                deviceJson.put("Wi-Fi", wifiInfo.getSsid());
                deviceJson.put("Password", wifiInfo.getPsk());
                deviceJson.put("DHCP", wifiInfo.isDhcp());
                deviceJson.put("IP address", wifiInfo.getIp());
                deviceJson.put("Net Mask", wifiInfo.getMask());
                deviceJson.put("Gateway", wifiInfo.getGateway());
                deviceJson.put("DNS Server", wifiInfo.getDns());
            }

            if (cloudLinkInfo!=null) {
                // Uses only the first TCP server; an empty list writes the connect flag as false
                // with no host or port.
                List<IpLinkInfo> tcpServers = cloudLinkInfo.getTcpServers();
                if (tcpServers != null && tcpServers.size()>0)
                {
                    IpLinkInfo ipLinkInfo = tcpServers.get(0);
                    deviceJson.put("Connect SPP Server", true);
                    deviceJson.put("SPP Server", ipLinkInfo.getIpv4());
                    deviceJson.put("SPP Server Port", ipLinkInfo.getPort());
                }else
                {
                    deviceJson.put("Connect SPP Server", false);
                }

            }

            if (ioInfo!=null)
            {
                // Only the current rate is sent; permission and the list of allowed rates are not.
                deviceJson.put("Baurdrate", ioInfo.getBaudrate());
            }

            json = deviceJson.toString();
        }
        catch (JSONException ex)
        {
            // The error is only printed, so callers receive the empty string and must check for
            // it.
            ex.printStackTrace();
        }

        return json;
    }

    public void setModelName(String modelName)
    {
        this.modelName = modelName;
    }

    public void setProtocol(String protocol)
    {
        this.protocol = protocol;
    }

    public void setHardwareVer(String hardwareVer)
    {
        this.hardwareVer = hardwareVer;
    }

    public void setFirmwareVer(String firmwareVer)
    {
        this.firmwareVer = firmwareVer;
    }

    public SysInfo getSysInfo()
    {
        return sysInfo;
    }

    public void setSysInfo(SysInfo sysInfo)
    {
        this.sysInfo = sysInfo;
    }

    public WifiInfo getWifiInfo()
    {
        return wifiInfo;
    }

    public void setWifiInfo(WifiInfo wifiInfo)
    {
        this.wifiInfo = wifiInfo;
    }

    public void setCloudLinkInfo(CloudLinkInfo cloudLinkInfo)
    {
        this.cloudLinkInfo = cloudLinkInfo;
    }

    public void setIoInfo(IoInfo ioInfo)
    {
        this.ioInfo = ioInfo;
    }
}
