/*
 * Turns a count from 0 to 10 into its Chinese numeral for display text.
 */
package com.ixtatra.smartcustomer.util;

public class TextUtil {

    /**
     * Any value outside 0 to 10, negatives included, returns 未知, the value set before the switch.
     * For example, getNumText(3) gives 三 and getNumText(11) gives 未知.
     */
    public static String getNumText(int num) {
        String result = "未知";
        switch (num) {
            case 0:
                result = "零";
                break;
            case 1:
                result = "一";
                break;
            case 2:
                result = "二";
                break;
            case 3:
                result = "三";
                break;
            case 4:
                result = "四";
                break;
            case 5:
                result = "五";
                break;
            case 6:
                result = "六";
                break;
            case 7:
                result = "七";
                break;
            case 8:
                result = "八";
                break;
            case 9:
                result = "九";
                break;
            case 10:
                result = "十";
                break;
            default:
                break;
        }

        return result;
    }


}
