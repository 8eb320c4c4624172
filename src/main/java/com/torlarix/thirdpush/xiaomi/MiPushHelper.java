/*
 * Static entry points for the push client: register with the app id and key held in this class,
 * unregister, and read the current registration id, each logged through Logdog.
 */
package com.torlarix.thirdpush.xiaomi;

import android.content.Context;

import com.xiaomi.mipush.sdk.MiPushClient;
import com.renritix.logdog.Logdog;

public class MiPushHelper {
    private static String MIPUSH_APPID = "MIPUSH_APP_ID_PLACEHOLDER";
    private static String MIPUSH_APPKEY = "MIPUSH_APP_KEY_PLACEHOLDER";
    private static final String TAG = "MiPushHelper";

    public static void registerPush(Context context) {
        Logdog.i(TAG,"registerPush");
        MiPushClient.registerPush(context, MIPUSH_APPID, MIPUSH_APPKEY);
    }

    public static void unregisterPush(Context context) {
        Logdog.i(TAG,"unregisterPush");
        MiPushClient.unregisterPush(context);
    }

    public static String getRegId(Context context) {
        // Returned exactly as the SDK gives it; no default is substituted.
        String regId = MiPushClient.getRegId(context);
        Logdog.i(TAG,"getRegId:" + regId);
        return regId ;
    }
}
