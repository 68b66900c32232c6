/*
 * Generates process-wide numeric IDs from the clock, a per-machine key and a per-millisecond
 * sequence, and offers a hex string form.
 */
package com.ixtatra.smartmgr.common.util;

/**
 * ID 生成工具
 */
public class SecurityUtils {

    private static long __previous_time__ = 0;
    private static int __machine_key__ = 0;
    private static int __sequence_no__ = 0;

    public static synchronized Long generateNumericUUID() {

        if (__machine_key__ == 0L) {
            int[] octets = StringUtils.ipv4ToIntArray(StringUtils.getFristIPv4());
            if (octets == null) {
                octets = new int[]{
                        (int) (Math.random() * 255),
                        (int) (Math.random() * 255),
                        (int) (Math.random() * 255),
                        (int) (Math.random() * 255)
                };
            }
            __machine_key__ = octets[0] + octets[1] + octets[2] + octets[3];
            if (__machine_key__ > 999) {
                __machine_key__ -= 1000;
            }
            __machine_key__ =
                    (__machine_key__ * 1000) + ((int) (Math.random() * 9) * 100) + ((int) (Math.random() * 9) * 10);
        }
        long now = System.currentTimeMillis() * 1000000;
        if (now == __previous_time__) {
            __sequence_no__++;
        } else {
            __previous_time__ = now;
            __sequence_no__ = 0;
        }
        return __previous_time__ + __machine_key__ + __sequence_no__;
    }

    public static String generateUUID() {
        return Long.toHexString(generateNumericUUID());
    }
}
