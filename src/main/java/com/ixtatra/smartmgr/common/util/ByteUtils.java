/*
 * Packs an int into four bytes, most significant first. For example, 0x12345678 gives {0x12, 0x34,
 * 0x56, 0x78}, and -1 gives four bytes of -1.
 */
package com.ixtatra.smartmgr.common.util;

/**
 * 字节工具
 */
public class ByteUtils {

    /**
     * int 转为 4 字节数组 (高位在前)
     */
    public static byte[] int2bytes(int value) {
        return new byte[]{
                (byte) (value >>> 24),
                (byte) (value >>> 16),
                (byte) (value >>> 8),
                (byte) value
        };
    }
}
