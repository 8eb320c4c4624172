// Stand-in for the WeChat React Native module: WeChat's SDK and app are not here, so an intent
// that WeChat sends back is only logged under TAG.
package com.theweflex.react;

import android.content.Intent;
import android.util.Log;

public class WeChatModule {
    public static final String TAG = "WeChatModule";

    public static void handleIntent(Intent intent) {
        Log.i(TAG, "handleIntent " + intent);
    }
}
