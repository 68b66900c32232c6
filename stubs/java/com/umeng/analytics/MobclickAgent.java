/*
 * Stand-in for the Umeng analytics SDK (com.umeng.analytics.MobclickAgent), which is not on Maven Central.
 * Only the members the app calls. Page sessions and error reports are written to the Android log instead
 * of being sent to Umeng.
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {

    private static final String TAG = "MobclickAgent";

    public static void onResume(Context context) {
        Log.d(TAG, "session start: " + context.getClass().getName());
    }

    public static void onPause(Context context) {
        Log.d(TAG, "session end: " + context.getClass().getName());
    }

    public static void reportError(Context context, String error) {
        Log.e(TAG, "error report: " + error);
    }
}
