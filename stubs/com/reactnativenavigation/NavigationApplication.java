// Stand-in for react-native-navigation v1's NavigationApplication: an Application that owns the
// React host, built from the packages that the app adds. Once the application has started, the
// host creates its React context on the main thread.
package com.reactnativenavigation;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;

import java.util.ArrayList;
import java.util.List;

public abstract class NavigationApplication extends Application implements ReactApplication {
    private Handler mHandler;
    private ReactNativeHost mReactNativeHost;

    @Override
    public void onCreate() {
        super.onCreate();
        mHandler = new Handler(Looper.getMainLooper());
        mReactNativeHost = new ReactNativeHost(this) {
            @Override
            protected List<ReactPackage> getPackages() {
                List<ReactPackage> packages = createAdditionalReactPackages();
                return packages == null ? new ArrayList<ReactPackage>() : packages;
            }
        };
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mReactNativeHost.getReactInstanceManager().createReactContextInBackground();
            }
        });
    }

    public abstract boolean isDebug();

    /** Null: the bundle packed with the app is used. */
    public @Nullable String getJSBundleFile() {
        return null;
    }

    @Nullable
    public abstract List<ReactPackage> createAdditionalReactPackages();

    public void runOnMainThread(Runnable runnable, long delay) {
        mHandler.postDelayed(runnable, delay);
    }

    @Override
    public ReactNativeHost getReactNativeHost() {
        return mReactNativeHost;
    }
}
