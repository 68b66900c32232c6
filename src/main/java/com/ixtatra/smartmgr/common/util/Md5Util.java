/*
 * Hashes the UTF-8 bytes of a string with MD5 and renders the 16-byte digest as 32 lowercase hex
 * characters. Md5_16 keeps the middle 16 of those characters, indices 8 to 23.
 */
package com.ixtatra.smartmgr.common.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 工具
 */
public class Md5Util {

    /**
     * 32 位小写 MD5
     */
    public static String Md5_32(String source) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(source.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xFF maps negative bytes into 0..255 so that %02x prints exactly
                // two digits; for example, byte -1 becomes ff.
                sb.append(String.format("%02x", b & 0xFF));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * 16 位 MD5 (32 位的第 9 至 24 位)
     */
    public static String Md5_16(String source) {
        return Md5_32(source).substring(8, 24);
    }
}
