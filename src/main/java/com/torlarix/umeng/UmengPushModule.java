/*
 * A React Native module named UmengPush whose two promise methods resolve with values from Helper:
 * the push device token and the notification that opened the app. Neither method rejects, so JS
 * receives whatever Helper returns.
 */
package com.torlarix.umeng;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.torlarix.rnmodules.Helper;

/**
 * Hands the Umeng device token and the push that opened the app to JS.
 */
public class UmengPushModule extends ReactContextBaseJavaModule {

    public UmengPushModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        // JS code finds this module by this exact name.
        return "UmengPush";
    }

    @ReactMethod
    public void getDeviceToken(Promise promise) {
        promise.resolve(Helper.getUmengToken());
    }

    @ReactMethod
    public void getInitialNotification(Promise promise) {
        promise.resolve(Helper.getInitialNotification());
    }
}
