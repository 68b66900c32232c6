/*
 * Small collection helpers: extracting one getter's value from each element by reflection, joining
 * elements into a delimited string, and two array membership tests.
 */
package com.ixtatra.smartmgr.common.util;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public class ListUtil {

    /**
     * Calls the named no-argument public method on each element and casts each result unchecked.
     * If any call fails, the stack trace is printed and an empty list is returned, discarding
     * values already collected.
     */
    public static <T, S> List<S> getList(List<T> sourceList, String methodName) {
        List<S> list = new ArrayList<>();
        for (T t : sourceList) {
            try {
                Method me = t.getClass().getMethod(methodName);
                S s = (S) me.invoke(t);
                list.add(s);
            } catch (Exception e) {
                e.printStackTrace();
                list = new ArrayList<>();
                break;
            }
        }
        return list;

    }

    /**
     * Example: [1, 2, 3] with "-" gives "1-2-3". A null or empty collection gives "", a null
     * separator means ",", and a null element throws on toString().
     */
    public static <T> String join(Collection<T> collection, String split) {
        String result;
        if (collection == null || collection.size() == 0) {
            result = "";
        } else {
            if (split == null) {
                split = ",";
            }
            StringBuffer buffer = null;
            for (T k : collection) {
                if (buffer == null) {
                    buffer = new StringBuffer();
                    buffer.append(k.toString());
                } else {
                    buffer.append(split + k.toString());
                }
            }
            result = buffer.toString();
        }
        return result;
    }

    public static <T> String join(Collection<T> collection) {
        return join(collection, null);
    }

    public static boolean useList(String[] arr, String targetValue) {
        return Arrays.asList(arr).contains(targetValue);
    }

    /**
     * Same result as useList, but a null array element throws here, while useList handles nulls
     * through List.contains.
     */
    public static boolean useLoop(String[] arr, String targetValue) {
        boolean result = false;
        for (String s : arr) {
            if (s.equals(targetValue)) {
                result = true;
                break;
            }
        }
        return result;
    }

}
