// Stand-in for Umeng analytics (the analytics service is not rebuilt): each report is logged
// under TAG.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {
    public static final String TAG = "MobclickAgent";

    public static void onResume(Context context) {
        Log.i(TAG, "onResume " + context.getClass().getName());
    }

    public static void onPause(Context context) {
        Log.i(TAG, "onPause " + context.getClass().getName());
    }

    public static void reportError(Context context, Throwable e) {
        Log.e(TAG, "reportError", e);
    }
}
