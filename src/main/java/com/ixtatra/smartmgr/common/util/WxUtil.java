/*
 * Makes a nonce by hashing a random 0–9999 number with Md5_32, and gives Unix time in seconds as
 * text.
 */
package com.ixtatra.smartmgr.common.util;

import java.util.Random;

public class WxUtil {

    public static String getNonceStr() {
        return Md5Util.Md5_32(String.valueOf((new Random()).nextInt(10000)));
    }

    public static String getTimeStamp() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }
}
