// Stand-in for Huawei push (the push service is not rebuilt): a token request is logged under TAG.
package com.huawei.android.pushagent.api;

import android.content.Context;
import android.util.Log;

public class PushManager {
    public static final String TAG = "HuaweiPushManager";

    public static void requestToken(Context context) {
        Log.i(TAG, "requestToken " + context.getPackageName());
    }
}
