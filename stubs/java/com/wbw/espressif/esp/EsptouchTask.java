/*
 * Stand-in for the Esptouch library (a fork of Espressif's com.espressif.iot.esptouch, repackaged as
 * com.wbw.espressif.esp, that can't be had here). Like Espressif's task it keeps sending the WiFi credentials by
 * UDP and listens on port 18266 for the device's 11-byte answer [len(ssid+pwd)+9][mac, 6 bytes][ip, 4 bytes].
 * Plain rather than Espressif's length-coded multicast: one datagram [len ssid][ssid][len pwd][pwd] is sent to
 * "esptouch.target" (System property, default 127.0.0.1:7001, where stubs.device.StubPurifier listens); the listen
 * port is "esptouch.port".
 */
package com.wbw.espressif.esp;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public class EsptouchTask implements IEsptouchTask {

    private final byte[] ssid;
    private final byte[] password;
    private final int timeoutMs;
    private long intervalDataMs = 8;
    private volatile boolean cancelled;
    private volatile DatagramSocket socket;

    /**
     * apBssid, isSsidHidden and context are ignored here, whereas Espressif's task builds its
     * encoded packets from the BSSID and the hidden-SSID flag.
     */
    public EsptouchTask(String apSsid, String apBssid, String apPassword, boolean isSsidHidden, int timeoutMillisecond,
                        Context context) {
        this.ssid = apSsid.getBytes(StandardCharsets.UTF_8);
        this.password = apPassword == null ? new byte[0] : apPassword.getBytes(StandardCharsets.UTF_8);
        this.timeoutMs = timeoutMillisecond;
    }

    @Override
    public void setPara(long intervalGuideMs, long intervalDataMs, long timeoutGuideMs, long timeoutDataMs) {
        this.intervalDataMs = Math.max(1, intervalDataMs);
    }

    @Override
    public IEsptouchResult executeForResult() {
        String[] target = System.getProperty("esptouch.target", "127.0.0.1:7001").split(":");
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        data.write(ssid.length);
        data.write(ssid, 0, ssid.length);
        data.write(password.length);
        data.write(password, 0, password.length);
        long deadline = System.currentTimeMillis() + timeoutMs;
        try (DatagramSocket s = new DatagramSocket(Integer.getInteger("esptouch.port", 18266))) {
            socket = s;
            DatagramPacket out = new DatagramPacket(data.toByteArray(), data.size(),
                    new InetSocketAddress(target[0], Integer.parseInt(target[1])));
            DatagramPacket in = new DatagramPacket(new byte[64], 64);
            s.setSoTimeout((int) intervalDataMs);
            while (!cancelled && System.currentTimeMillis() < deadline) {
                s.send(out);
                try {
                    s.receive(in);
                } catch (SocketTimeoutException e) {
                    continue;
                }
                byte[] b = in.getData();
                if (in.getLength() == 11 && (b[0] & 0xff) == ssid.length + password.length + 9) {
                    StringBuilder bssid = new StringBuilder();
                    for (int i = 1; i < 7; i++) {
                        bssid.append(String.format("%02x", b[i]));
                    }
                    return result(true, bssid.toString(), InetAddress.getByAddress(Arrays.copyOfRange(b, 7, 11)));
                }
            }
        } catch (IOException e) {
            // closed by interrupt(), or the port is taken
        }
        return result(false, null, null);
    }

    private IEsptouchResult result(final boolean suc, final String bssid, final InetAddress address) {
        final boolean isCancelled = cancelled;
        return new IEsptouchResult() {
            public boolean isSuc() {
                return suc;
            }

            public String getBssid() {
                return bssid;
            }

            public InetAddress getInetAddress() {
                return address;
            }

            public boolean isCancelled() {
                return isCancelled;
            }
        };
    }

    @Override
    public void interrupt() {
        cancelled = true;
        DatagramSocket s = socket;
        if (s != null) {
            s.close();
        }
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }
}
