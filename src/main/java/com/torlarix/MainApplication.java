/*
 * Serves as the application class for a React Native Navigation app. attachBaseContext installs
 * MultiDex, and onCreate then sets the crash handler and starts push, logging, the chat client,
 * the link SDK and activity tracking. The lifecycle callbacks keep two static values that other
 * code reads. The activities list counts live activities, and topActivity is the newest
 * FragmentActivity, which getActivity returns to the action sheet module.
 * createAdditionalReactPackages lists the native modules, and two of them receive this
 * application.
 */
package com.torlarix;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.multidex.MultiDex;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.BV.LinearGradient.LinearGradientPackage;
import com.RNFetchBlob.RNFetchBlobPackage;
import com.beefe.picker.PickerViewPackage;
import com.cmcewen.blurview.BlurViewPackage;
import com.dieam.reactnativepushnotification.ReactNativePushNotificationPackage;
import com.dskj.dscj.aliyunoss.aliyunossPackage;
import com.facebook.common.logging.FLog;
import com.facebook.react.ReactPackage;
import com.github.alinz.reactnativewebviewbridge.WebViewBridgePackage;
import com.heng.cookie.CookieManagerPackage;
import com.horcrux.svg.SvgPackage;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMOptions;
import com.learnium.RNDeviceInfo.RNDeviceInfo;
import com.lwansbrough.RCTCamera.RCTCameraPackage;
import com.microquation.linkedme.android.LinkedME;
import com.torlarix.rnmodules.MyReactPackage;
import com.torlarix.rnmodules.support.ReactNativeAppLogger;
import com.torlarix.thirdpush.umeng.UMPushHelper;
import com.torlarix.umeng.UmengReactPackage;
import com.oblongmana.webviewfileuploadandroid.AndroidWebViewPackage;
import com.ocetnik.timer.BackgroundTimerPackage;
import com.reactnativenavigation.NavigationApplication;
import com.remobile.toast.RCTToastPackage;
import com.rnfs.RNFSPackage;
import com.rt2zz.reactnativecontacts.ReactNativeContacts;
import com.slowpath.actionsheet.ActionSheetModule;
import com.slowpath.actionsheet.ActionSheetPackage;
import com.theweflex.react.WeChatPackage;
import com.tipsi.dashline.DashLineComponentReactPackage;
import com.umeng.analytics.MobclickAgent;
import com.renritix.actionsheet.ZLActionSheetPackage;
import com.renritix.logdog.Contx;
import com.renritix.logdog.Logdog;
import com.renritix.photopicker.bridge.MultiPhotoPickerPackage;
import com.renritix.photopicker.utils.AppInstance;
import com.renritix.qrcodedetector.bridge.QRCodeDecetorPackage;
import com.zmxv.RNSound.RNSoundPackage;
import com.zyu.ReactNativeWheelPickerPackage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class MainApplication extends NavigationApplication implements ActionSheetModule.FragmentActivityHolder,Thread.UncaughtExceptionHandler {

    private static final String TAG = "MainApplication";
    /**
     * Holds every activity that has been created and not yet destroyed. onActivityCreated adds to
     * it, onActivityDestroyed removes from it, and activitySize reports its count.
     */
    private static List<Activity> activities = new ArrayList<>();
    public static int activitySize() {
        return activities.size();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installing here, before onCreate, lets classes in secondary dex files load during the
        // rest of startup.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Replaces the default handler for every thread. uncaughtException below prints, logs and
        // reports the error, then hands it to the handler it replaced, which ends the process.
        defaultExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
        UMPushHelper.init(this);
        // Contx and AppInstance each receive this application as their context before any code
        // that uses them runs.
        Contx.setContext(this);
        AppInstance.init(this);
        // Routes FLog output from the React Native side to ReactNativeAppLogger and keeps every
        // message at DEBUG level or above.
        FLog.setLoggingDelegate(ReactNativeAppLogger.getInstance());
        FLog.setMinimumLoggingLevel(FLog.DEBUG);
        try {
            getPackageManager().getApplicationInfo(this.getPackageName(), PackageManager.GET_META_DATA);
        } catch (Exception e) {
        }
        // Runs after the crash handler is in place, so a failure during chat client setup also
        // goes through uncaughtException.
        _initEaseMob();
        // isDebug always returns false here, so only the plain getInstance branch runs.
        if (isDebug()) {
            LinkedME.getInstance(this).setDebug();
        }else{
            LinkedME.getInstance(this);
        }
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
                // The most recently created FragmentActivity becomes topActivity, which getActivity
                // hands to the action sheet module.
                if (activity instanceof FragmentActivity) {
                    topActivity = (FragmentActivity) activity;
                }
                Log.i(TAG, "onActivityCreated:" + activity.getClass().getName());
                // The list gains one entry for each created activity, whatever its type.
                activities.add(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {
                // The MobclickAgent onResume and onPause calls are paired for every activity,
                // which is how the analytics SDK measures time on each screen.
                MobclickAgent.onResume(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                MobclickAgent.onPause(activity);
            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                Log.i(TAG, "onActivityDestroyed:" + activity.getClass().getName());
                // topActivity is cleared only when the destroyed activity is that one. After this,
                // getActivity returns null until another FragmentActivity is created, even if
                // older ones are still alive.
                if (topActivity == activity) {
                    topActivity = null;
                }
                activities.remove(activity);
            }
        });
    }

    @Override
    public boolean isDebug() {
        // Returning false makes getJSBundleFile use the superclass bundle, keeps the chat client
        // out of debug mode and keeps LinkedME out of debug mode.
        return false;
    }

    @Override
    public @Nullable String getJSBundleFile() {
      // isDebug is false, so the superclass bundle path is always returned.
      return isDebug() ? "http://localhost:8081/index.android.bundle?platform=android&dev=true&hot=false&minify=false" : super.getJSBundleFile();
    }

    @Override
    public @Nullable List<ReactPackage> createAdditionalReactPackages() {
        // Each call builds new package instances in a fixed-size list. MyReactPackage and
        // ActionSheetPackage take this application; the action sheet package uses it as its
        // FragmentActivityHolder.
        return Arrays.asList(
                new PickerViewPackage(),
                new MyReactPackage(this),
                new ActionSheetPackage(this),
                new QRCodeDecetorPackage(),
                new ReactNativeWheelPickerPackage(),
                new ZLActionSheetPackage(),
                new MultiPhotoPickerPackage(),
                new WeChatPackage(),
                new ReactNativeWheelPickerPackage(),
                new RNDeviceInfo(),
                new RCTToastPackage(),
                new ReactNativeContacts(),
                new RNSoundPackage(),
                new LinearGradientPackage(),
                new BlurViewPackage(),
                new WebViewBridgePackage(),
                new UmengReactPackage(),
                new SvgPackage(),
                new RNFetchBlobPackage(),
                new CookieManagerPackage(),
                new BackgroundTimerPackage(),
                new RCTCameraPackage(),
                new ReactNativePushNotificationPackage(),
                new aliyunossPackage(),
                new AndroidWebViewPackage(),
                new RNFSPackage(),
                new DashLineComponentReactPackage()
        );
    }

    /**
     * This is written only by the lifecycle callbacks registered in onCreate and read through
     * getActivity. It is static, so it is shared by every caller.
     */
    public static FragmentActivity topActivity;

    /**
     * Holds the handler that was installed before onCreate replaced it. It is null if there was
     * none, and then the error is only printed, logged and reported.
     */
    private Thread.UncaughtExceptionHandler defaultExceptionHandler;

    @Override
    public FragmentActivity getActivity() {
        return topActivity;
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        e.printStackTrace();
        Logdog.e(TAG, "uncaughtException=>", e);
        // The error is reported before delegating because the previous handler may not return.
        MobclickAgent.reportError(this, e);
        if (defaultExceptionHandler != null) {
            defaultExceptionHandler.uncaughtException(t, e);
        }
    }

    private void _initEaseMob() {
        // The chat client must be set up only in the app's main process. Other processes, such as
        // service processes, also create this application object.
        int pid = android.os.Process.myPid();
        String processAppName = getAppName(pid);

        // 默认的APP会在以包名为默认的process name下运行，如果查到的process name不是APP的process
        // name就立即返回
        if (processAppName == null ||!processAppName.equalsIgnoreCase(getApplicationContext().getPackageName())) {
            Log.e(TAG, "enter the service process!");
            return;
        }

        // Invitations are accepted automatically and MiPush credentials are set before init.
        // EMClient reads these options at init, so options set after init would not take effect.
        EMOptions options = new EMOptions();
        // set if accept the invitation automatically
        options.setAcceptInvitationAlways(true);

        // 小米推送
        options.setMipushConfig("YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");
        EMClient.getInstance().init(getApplicationContext(), options);

        // debug mode, you'd better set it to false, if you want release
        // your App officially.
        EMClient.getInstance().setDebugMode(isDebug());
    }

    /**
     * Walks the running-process list and returns the name of the entry whose pid matches. It
     * returns null when no entry matches.
     */
    private String getAppName(int pID) {
        String processName = null;
        ActivityManager am = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> l = am.getRunningAppProcesses();
        Iterator<ActivityManager.RunningAppProcessInfo> i = l.iterator();
        while (i.hasNext()) {
            ActivityManager.RunningAppProcessInfo info = i.next();
            try {
                if (info.pid == pID) {
                    processName = info.processName;
                    return processName;
                }
            } catch (Exception e) {
            }
        }
        return processName;
    }
}
