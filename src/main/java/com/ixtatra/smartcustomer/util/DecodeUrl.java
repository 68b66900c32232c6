/*
 * Splits the query part of a URL, meaning everything after the first '?', into parameter names and
 * raw, still-encoded values. A null URL or a URL without '?' gives an empty map.
 */
package com.ixtatra.smartcustomer.util;

import java.util.HashMap;
import java.util.Map;

/**
 * 解析 URL 中的参数
 */
public class DecodeUrl {

    /**
     * @return 参数名 -> 参数值 (未解码); 没有参数时为空
     */
    public static Map<String, String> URLRequest(String url) {
        Map<String, String> mapRequest = new HashMap<String, String>();
        String query = truncateUrlPage(url);
        if (query == null) {
            return mapRequest;
        }
        for (String pair : query.split("[&]")) {
            // The limit of 2 keeps any later '=' in the value, so "a=b=c" gives a -> "b=c". A bare
            // "flag" gives flag -> "", an empty piece from "&&" is skipped, and a repeated name
            // keeps its last value.
            String[] keyValue = pair.split("[=]", 2);
            if (keyValue.length > 1) {
                mapRequest.put(keyValue[0], keyValue[1]);
            } else if (!keyValue[0].isEmpty()) {
                mapRequest.put(keyValue[0], "");
            }
        }
        return mapRequest;
    }

    /**
     * 去掉 URL 中 '?' 及之前的部分
     */
    private static String truncateUrlPage(String url) {
        if (url == null) {
            return null;
        }
        // The index is found on the trimmed string and applied to it again, so leading spaces
        // cannot shift the cut.
        int index = url.trim().indexOf('?');
        if (index < 0) {
            return null;
        }
        return url.trim().substring(index + 1);
    }
}
