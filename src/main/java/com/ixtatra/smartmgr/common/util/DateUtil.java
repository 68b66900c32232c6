/*
 * Counts whole days from a date to now by dividing elapsed milliseconds by DAY_MILLIS. A date 36
 * hours ago gives 1, and a future date gives 0 or a negative count, truncated toward zero.
 */
package com.ixtatra.smartmgr.common.util;

import java.util.Date;

/**
 * 日期工具
 */
public class DateUtil {

    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    /**
     * 指定时间距今的天数 (不足一天不计)
     */
    public static long daysBetweenNow(Date date) {
        return (System.currentTimeMillis() - date.getTime()) / DAY_MILLIS;
    }
}
