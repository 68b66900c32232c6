/*
 * Wraps android.util.Log with a fixed tag; String.valueOf turns a null message into the text
 * "null" before it is logged.
 */
package com.ixtatra.android.log;

import android.util.Log;

/**
 * 日志记录
 */
public class CommonLog {

    private final String tag;

    CommonLog(String tag) {
        this.tag = tag;
    }

    public void d(String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public void e(String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
