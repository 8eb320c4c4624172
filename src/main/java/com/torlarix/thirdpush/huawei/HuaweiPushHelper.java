/*
 * Logs a token request, then passes the given context to the Huawei push agent's PushManager to
 * request a token.
 */
package com.torlarix.thirdpush.huawei;

import android.content.Context;

import com.huawei.android.pushagent.api.PushManager;
import com.renritix.logdog.Logdog;

public class HuaweiPushHelper {
    private static final String TAG = "HuaweiPushHelper";

    public static void requestToken(Context context) {
        Logdog.i(TAG, "requestToken");
        // This method returns nothing, so callers get no token back from it.
        PushManager.requestToken(context);
    }
}
