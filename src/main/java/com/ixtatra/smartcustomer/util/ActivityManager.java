/*
 * Lazily created singleton that records activities through weak references and, on exitApp,
 * finishes those still alive. Weak references let activities be garbage collected without being
 * removed here; cleared entries are skipped. The instance methods are synchronized on the
 * instance, and getAppManager is synchronized on the class.
 */
package com.ixtatra.smartcustomer.util;

import android.app.Activity;
import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 界面管理: 记录打开过的界面, 退出程序时全部关闭
 */
public class ActivityManager {

    private static ActivityManager instance;

    /**
     * Entries are never removed one at a time, so the list grows with each addActivity until
     * exitApp clears it.
     */
    private final List<WeakReference<Activity>> activities = new ArrayList<WeakReference<Activity>>();

    private ActivityManager() {
    }

    public static synchronized ActivityManager getAppManager() {
        if (instance == null) {
            instance = new ActivityManager();
        }
        return instance;
    }

    public synchronized void addActivity(Activity activity) {
        activities.add(new WeakReference<Activity>(activity));
    }

    /**
     * 退出程序: 关闭所有界面
     */
    public synchronized void exitApp(Context context) {
        for (WeakReference<Activity> reference : activities) {
            Activity activity = reference.get();
            // Skips activities that have been collected and those already finishing.
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }
}
