// Stand-in for React Native (com.facebook.react), whose JavaScript bridge needs native libraries
// that cannot load on this JVM: the host's part: it creates the one React
// context, registers the native modules of every package and tracks the current activity.
// No JavaScript runs here.
package com.facebook.react;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.util.Log;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;

import java.util.ArrayList;
import java.util.List;

public class ReactInstanceManager {
    public static final String TAG = "ReactNative";

    private final Application mApplication;
    private final List<ReactPackage> mPackages;
    private ReactApplicationContext mReactContext;
    private Activity mCurrentActivity;

    ReactInstanceManager(Application application, List<ReactPackage> packages) {
        mApplication = application;
        mPackages = packages;
    }

    /**
     * Here the context and every package's modules are built synchronously on the calling thread
     * and no JavaScript is loaded, unlike React Native, which does this on a background thread.
     */
    public synchronized void createReactContextInBackground() {
        if (mReactContext != null) {
            return;
        }
        ReactApplicationContext context = new ReactApplicationContext(mApplication);
        if (mCurrentActivity != null) {
            context.onHostResume(mCurrentActivity);
        }
        List<NativeModule> modules = new ArrayList<>();
        for (ReactPackage reactPackage : mPackages) {
            for (NativeModule module : reactPackage.createNativeModules(context)) {
                context.addNativeModule(module);
                modules.add(module);
            }
        }
        mReactContext = context;
        for (NativeModule module : modules) {
            module.initialize();
            Log.i(TAG, "Registered native module " + module.getName());
        }
    }

    public ReactContext getCurrentReactContext() {
        return mReactContext;
    }

    public void onHostResume(Activity activity) {
        mCurrentActivity = activity;
        if (mReactContext != null) {
            mReactContext.onHostResume(activity);
        }
    }

    /**
     * Offers only a Reload item that does nothing when tapped, unlike React Native's developer
     * menu.
     */
    public void showDevOptionsDialog() {
        Activity activity = mReactContext == null ? null : mReactContext.getCurrentActivity();
        if (activity == null || activity.isFinishing()) {
            Log.w(TAG, "Unable to launch dev options menu: no current activity");
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle("Dev options")
                .setItems(new String[]{"Reload"}, null)
                .show();
    }
}
