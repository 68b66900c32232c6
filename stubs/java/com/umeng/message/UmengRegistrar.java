/*
 * Stand-in for the Umeng push SDK's registrar (com.umeng.message.UmengRegistrar), which is not on Maven Central.
 * The device token is made here when PushAgent.enable() registers the device; until then it is "".
 */
package com.umeng.message;

import android.content.Context;

import java.util.UUID;

public class UmengRegistrar {

    private static String registrationId = "";

    public static String getRegistrationId(Context context) {
        return registrationId;
    }

    static void register() {
        if (registrationId.isEmpty()) {
            registrationId = UUID.randomUUID().toString().replace("-", "");
        }
    }
}
