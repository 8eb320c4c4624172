/*
 * Configures the Umeng push agent for the given context so that foreground notifications are
 * suppressed and custom-action notification clicks are logged and toasted.
 */
package main.java;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.umeng.message.PushAgent;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import java.util.Map;

public class TestPush {
    public static void init(Context appContext) {
        PushAgent mPushAgent = PushAgent.getInstance(appContext);
        String deviceToken = mPushAgent.getRegistrationId();
        // Foreground display is turned off, so notifications arriving while the app is visible are
        // not shown.
        mPushAgent.setNotificaitonOnForeground(false);

        // 自定义行为处理
        UmengNotificationClickHandler notificationClickHandler =  new UmengNotificationClickHandler(){

            // Logs each extra key/value pair, then shows the message's custom text as a long
            // toast.
            @Override
            public void dealWithCustomAction(Context context, UMessage uMessage) {
                Map<String, String> extra = uMessage.extra;
                for (Map.Entry<String, String> entry : extra.entrySet()) {
                    Log.i("dealWithCustomAction", entry.getKey() + ": " + entry.getValue());
                }
                Toast.makeText(context, uMessage.custom, Toast.LENGTH_LONG).show();
            }
        };

        // Custom-action clicks go to the handler above only once it is registered here.
        mPushAgent.setNotificationClickHandler(notificationClickHandler);
    }
}
