/*
 * Passes push notification data to JavaScript, either at once or kept for later. transNotification
 * emits a "notification" device event on the main thread. setInitialNotification stores the same
 * payload shape in the static initData, and getInitialNotification hands it out once and then
 * resets it. Both paths wrap the string map as {data: {...}, message: ""}. For example, {"id":"7"}
 * becomes {data:{id:"7"}, message:""}. getUmengToken exposes the device token held by
 * UMPushHelper.
 */
package com.torlarix.rnmodules;

import android.content.Context;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.torlarix.MainApplication;
import com.torlarix.thirdpush.umeng.UMPushHelper;

import java.util.Map;

public class Helper {
    /**
     * Shared static slot that holds the pending initial notification. It starts as an empty map.
     */
    private static WritableMap initData = new WritableNativeMap();
    public static void transNotification(Context context, final Map<String, String> data) {
        final MainApplication application = (MainApplication) context.getApplicationContext();

        // The emit runs on the main thread, scheduled through runOnMainThread with a delay
        // argument of 600L. It reaches the React context through the application's ReactNativeHost
        // at the time it runs, not when it is scheduled.
        application.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                ReactApplication rn = (ReactApplication) application.getApplicationContext();
                ReactInstanceManager manager = rn.getReactNativeHost().getReactInstanceManager();
                ReactContext reactContext = manager.getCurrentReactContext();
                DeviceEventManagerModule.RCTDeviceEventEmitter eventEmitter = reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class);

                WritableMap params = new WritableNativeMap();
                // Every value is put as a string, and each key from the map becomes a key under
                // "data".
                for (Map.Entry<String, String> entry : data.entrySet()) {
                    params.putString(entry.getKey(), entry.getValue());
                }
                WritableMap message = new WritableNativeMap();
                message.putMap("data", params);
                message.putString("message", "");
                eventEmitter.emit("notification", message);
            }
        }, 600L);
    }

    public static void setInitialNotification(Context context, Map<String, String> data) {
        WritableMap params = new WritableNativeMap();
        for (Map.Entry<String, String> entry : data.entrySet()) {
            params.putString(entry.getKey(), entry.getValue());
        }
        WritableMap message = new WritableNativeMap();
        message.putMap("data", params);
        message.putString("message", "");

        // A later call replaces an earlier payload that has not yet been read, so only the most
        // recent one is kept.
        initData = message;
    }

    public static WritableMap getInitialNotification() {
        WritableMap m = initData;
        // Resetting to an empty map makes the payload one-shot. A second call returns an empty map
        // until setInitialNotification is called again.
        initData = new WritableNativeMap();
        return m;
    }

    public static String getUmengToken() {
        return UMPushHelper.deviceToken;
    }
}
