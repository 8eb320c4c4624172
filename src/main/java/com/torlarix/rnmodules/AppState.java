/*
 * React Native module that tracks whether any activity is resumed and reports this to JavaScript
 * as "active" or "background". The resume and pause callbacks add or drop the activity in a static
 * list and derive the state from the list size. They emit "zheli_appStateDidChange" only when that
 * state differs from the last one stored. JavaScript can also read the stored state through
 * getCurrentAppState.
 */
package com.torlarix.rnmodules;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.module.annotations.ReactModule;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.util.ArrayList;
import java.util.List;

@ReactModule(name = AppState.NAME)
public class AppState extends ReactContextBaseJavaModule  implements Application.ActivityLifecycleCallbacks {

    private static final String TAG = "ZheliAppState";
    public static final String APP_STATE_ACTIVE = "active";
    public static final String APP_STATE_BACKGROUND = "background";

    /**
     * Starts as "uninitialized", which matches neither derived value, so the first resume or pause
     * always stores a state and emits an event.
     */
    private String mAppState = "uninitialized";

    protected static final String NAME = "ZheliAppState";

    public AppState(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return NAME;
    }

    @ReactMethod
    public void getCurrentAppState(Callback success, Callback error) {
        success.invoke(createAppStateEventMap());
    }

    private WritableMap createAppStateEventMap() {
        WritableMap appState = Arguments.createMap();
        appState.putString("app_state", mAppState);
        return appState;
    }

    /**
     * Send a state change event to the JS module.
     */
    private void sendAppStateChangeEvent() {
        getReactApplicationContext()
                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit("zheli_appStateDidChange", createAppStateEventMap());
    }

    // 使用List保存所有的activity
    private static List<Activity> activities  = new ArrayList<Activity>();

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // The list is static, so all module instances share it. The same activity resumed twice
        // without a pause is added twice. Example: with the list empty and the state background,
        // resuming one activity gives size 1, so the state becomes active and one event is sent.
        activities.add(activity);
        String appState = activities.size() > 0 ? APP_STATE_ACTIVE : APP_STATE_BACKGROUND;
        if(!appState.equals(mAppState)){
            mAppState = appState;
            sendAppStateChangeEvent();
            Log.i(TAG, "onResume, appState:" + mAppState);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // remove drops a single occurrence. Pausing the last resumed activity leaves size 0, so
        // the state becomes background and an event is emitted.
        activities.remove(activity);
        String appState = activities.size() > 0 ? APP_STATE_ACTIVE : APP_STATE_BACKGROUND;
        if(!appState.equals(mAppState)){
            mAppState = appState;
            sendAppStateChangeEvent();
            Log.i(TAG, "onResume, appState:" + mAppState);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

}
