/*
 * Stand-in for the Umeng push SDK (com.umeng.message.PushAgent), which is not on Maven Central.
 * Only the members the app calls. It keeps the push switch and the aliases (one per alias type) in memory;
 * aliases can only be set once enable() has registered the device (UmengRegistrar), as with the SDK.
 */
package com.umeng.message;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class PushAgent {

    private static final String TAG = "PushAgent";

    private static PushAgent instance;

    private final Context context;
    private boolean enabled;
    private boolean debugMode;
    private final Map<String, String> aliases = new HashMap<String, String>();

    private PushAgent(Context context) {
        this.context = context;
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent(context.getApplicationContext());
        }
        return instance;
    }

    public void onAppStart() {
        log("app start: " + context.getPackageName());
    }

    public synchronized void enable() {
        UmengRegistrar.register();
        enabled = true;
        log("push enabled, token " + UmengRegistrar.getRegistrationId(context));
    }

    public synchronized void disable() {
        enabled = false;
        log("push disabled");
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public synchronized boolean addAlias(String alias, String type) {
        if (alias == null || alias.isEmpty() || UmengRegistrar.getRegistrationId(context).isEmpty()) {
            return false;
        }
        aliases.put(type, alias);
        log("alias added: " + type + "/" + alias);
        return true;
    }

    public synchronized boolean removeAlias(String alias, String type) {
        if (alias == null || !alias.equals(aliases.get(type))) {
            return false;
        }
        aliases.remove(type);
        log("alias removed: " + type + "/" + alias);
        return true;
    }

    private void log(String msg) {
        if (debugMode) {
            Log.d(TAG, msg + (enabled ? "" : " (disabled)"));
        }
    }
}
