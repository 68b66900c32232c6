/*
 * Static string helpers: a blank test, a null default, regex checks for names and e-mail
 * addresses, IPv4 parsing, and a lookup of the host's first non-loopback IPv4 address. The
 * patterns are compiled once, and the validators return false or null for null input.
 */
package com.ixtatra.smartmgr.common.util;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.regex.Pattern;

/**
 * 字符串工具
 */
public class StringUtils {

    private static final Pattern SAFE_NAME = Pattern.compile("^[\\u4e00-\\u9fa5A-Za-z0-9_\\-\\.@ ]{1,32}$");
    /**
     * Needs at least one dot after '@' and a last label of two or more letters, so a domain with
     * no dot fails.
     */
    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+\\-]+@[A-Za-z0-9\\-]+(\\.[A-Za-z0-9\\-]+)*\\.[A-Za-z]{2,}$");
    private static final Pattern IPV4 = Pattern.compile("^(\\d{1,3})\\.(\\d{1,3})\\.(\\d{1,3})\\.(\\d{1,3})$");

    /**
     * null 或去掉首尾空白后为空
     */
    public static boolean isEmpty(Object value) {
        // Any object is tested through toString(), so a string of only spaces counts as empty.
        return value == null || value.toString().trim().length() == 0;
    }

    /**
     * 值为 null 时取默认值
     */
    public static <T> T get(T value, T dflt) {
        // Only null picks the default; an empty string is returned as it is.
        return value == null ? dflt : value;
    }

    /**
     * 名称只含中文、字母、数字及 _-.@空格, 1~32 个字符
     */
    public static boolean isSafeName(String name) {
        return name != null && SAFE_NAME.matcher(name).matches();
    }

    public static boolean isValidEmail(String email) {
        return email != null && EMAIL.matcher(email).matches();
    }

    /**
     * 本机第一个非回环的 IPv4 地址, 没有时返回 null
     */
    public static String getFristIPv4() {
        try {
            Enumeration<NetworkInterface> nis = NetworkInterface.getNetworkInterfaces();
            while (nis != null && nis.hasMoreElements()) {
                Enumeration<InetAddress> addrs = nis.nextElement().getInetAddresses();
                while (addrs.hasMoreElements()) {
                    InetAddress addr = addrs.nextElement();
                    // Interfaces and addresses are taken in the order the platform lists them. A
                    // SocketException counts the same as finding nothing.
                    if (addr instanceof Inet4Address && !addr.isLoopbackAddress()) {
                        return addr.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
        }
        return null;
    }

    /**
     * IPv4 地址转为 4 个整数, 格式不对时返回 null
     */
    public static int[] ipv4ToIntArray(String ip) {
        if (ip == null) {
            return null;
        }
        java.util.regex.Matcher m = IPV4.matcher(ip.trim());
        if (!m.matches()) {
            return null;
        }
        int[] result = new int[4];
        for (int i = 0; i < 4; i++) {
            // The regex limits each part to 1-3 digits but not to 255, so range is checked here. A
            // fourth part of 300 returns null, while "010" is read as 10.
            result[i] = Integer.parseInt(m.group(i + 1));
            if (result[i] > 255) {
                return null;
            }
        }
        return result;
    }
}
