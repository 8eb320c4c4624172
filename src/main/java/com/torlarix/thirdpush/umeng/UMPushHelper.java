/*
 * Sets up the push agent: it registers for a device token, kept in a public static field, and
 * installs a click handler for custom-action notifications. The handler copies the message's
 * custom payload into its extra map. If an activity is open, it passes the map to the running app
 * through Helper.transNotification. Otherwise it stores the map as the initial notification and
 * launches the app's launch activity.
 */
package com.torlarix.thirdpush.umeng;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.torlarix.MainApplication;
import com.torlarix.rnmodules.Helper;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;
import com.renritix.logdog.Logdog;

import java.util.Map;

public class UMPushHelper {
    private static final String TAG ="UMPushHelper";
    /**
     * Empty until registration succeeds; a null token from the success callback is also stored as
     * an empty string.
     */
    public static  String deviceToken = "";

    public static void init(Context context) {
        Logdog.i(TAG,"UMPushHelper init");

        PushAgent mPushAgent = PushAgent.getInstance(context);
        //注册推送服务，每次调用register方法都会回调该接口
        mPushAgent.setDebugMode(false);
        String dt =mPushAgent.getRegistrationId();
        Logdog.i(TAG,"UMPushHelper getRegistrationId:" + dt);

        mPushAgent.register(new IUmengRegisterCallback() {


            @Override
            public void onSuccess(String deviceToken) {
                UMPushHelper.deviceToken = deviceToken == null?"":deviceToken;

                //注册成功会返回device token
                Log.i(TAG,"register:onSuccess:" + deviceToken);
            }

            @Override
            public void onFailure(String s, String s1) {
                Log.i(TAG,"register:onFailure:" + s + " " + s1);
            }
        });


        UmengNotificationClickHandler nh = new UmengNotificationClickHandler() {

            @Override
            public void dealWithCustomAction(Context context, UMessage msg) {
                Map<String, String> extra = msg.extra;
                for (Map.Entry<String,String> entry : extra.entrySet()) {

                    Log.i(TAG,"dealWithCustomAction=> " +  entry.getKey() + ": "  + entry.getValue());
                }
                Log.i(TAG,"dealWithCustomAction=> custom:" + msg.custom);
                if (msg.custom != null)
                   extra.put("custom",msg.custom);

                // A running app gets the push as an event; otherwise JS reads it once the app opens.
                if (MainApplication.activitySize() > 0) {
                    Helper.transNotification(context, extra);
                } else {
                    Helper.setInitialNotification(context, extra);
                    Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
                    // Starting an activity from a context that is not an Activity requires
                    // FLAG_ACTIVITY_NEW_TASK.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }

            }
        };
        mPushAgent.setNotificationClickHandler(nh);

    }

}
