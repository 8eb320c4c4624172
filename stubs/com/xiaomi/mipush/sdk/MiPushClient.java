// Stand-in for Xiaomi push (the push service is not rebuilt): registering gives a reg id made on
// the device and kept in preferences; unregistering drops it.
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class MiPushClient {
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("mipush", Context.MODE_PRIVATE);
    }

    public static void registerPush(Context context, String appID, String appKey) {
        if (getRegId(context) == null) {
            prefs(context).edit().putString("reg_id", UUID.randomUUID().toString()).commit();
        }
    }

    public static void unregisterPush(Context context) {
        prefs(context).edit().remove("reg_id").commit();
    }

    public static String getRegId(Context context) {
        return prefs(context).getString("reg_id", null);
    }
}
