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
            int[] args = StringUtils.ipv4ToIntArray(StringUtils.getFristIPv4());
            if (args == null) {
                args = new int[]{
                        (int) (Math.random() * 255),
                        (int) (Math.random() * 255),
                        (int) (Math.random() * 255),
                        (int) (Math.random() * 255)
                };
            }
            __machine_key__ = args[0] + args[1] + args[2] + args[3];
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
