/*
 * Builds CommonLog instances; without a tag, it takes the caller's simple class name from a fresh
 * stack trace and falls back to "ixtatra" when the trace is too short.
 */
package com.ixtatra.android.log;

/**
 * 日志工厂: 不给标签时用调用者的类名
 */
public class LogFactory {

    public static CommonLog createLog() {
        StackTraceElement[] trace = new Throwable().getStackTrace();
        String tag = "ixtatra";
        if (trace.length > 1) {
            // Index 0 is createLog itself, so index 1 is the method that called it; for example,
            // com.a.Foo$Bar becomes Foo$Bar.
            String className = trace[1].getClassName();
            tag = className.substring(className.lastIndexOf('.') + 1);
        }
        return new CommonLog(tag);
    }

    public static CommonLog createLog(String tag) {
        return new CommonLog(tag);
    }
}
