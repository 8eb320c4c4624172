// Stand-in for Umeng push (the push service is not rebuilt): a registration gives a device token
// made on the device, kept in preferences and answered on the main thread; the click handler that
// the app sets is kept for the push side, which calls getNotificationClickHandler().
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class PushAgent {
    private static PushAgent sInstance;
    private final Context mContext;
    private final SharedPreferences mPrefs;
    private UmengNotificationClickHandler mClickHandler;

    private PushAgent(Context context) {
        mContext = context;
        mPrefs = context.getSharedPreferences("umeng_push", Context.MODE_PRIVATE);
    }

    /** One agent per application. */
    public static synchronized PushAgent getInstance(Context context) {
        if (sInstance == null || sInstance.mContext != context.getApplicationContext()) {
            sInstance = new PushAgent(context.getApplicationContext());
        }
        return sInstance;
    }

    public void setDebugMode(boolean debugMode) {
    }

    public void setNotificaitonOnForeground(boolean show) {
    }

    public String getRegistrationId() {
        return mPrefs.getString("device_token", "");
    }

    public void register(final IUmengRegisterCallback callback) {
        if (getRegistrationId().isEmpty()) {
            mPrefs.edit().putString("device_token", UUID.randomUUID().toString()).commit();
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(getRegistrationId());
            }
        });
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        mClickHandler = handler;
    }

    public UmengNotificationClickHandler getNotificationClickHandler() {
        return mClickHandler;
    }
}
