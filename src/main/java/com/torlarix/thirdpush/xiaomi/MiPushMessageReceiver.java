/*
 * Receives push callbacks from the SDK and logs each one with a local timestamp. Only the register
 * result does more. When the command is "register" and the result code is 0, it keeps the first
 * command argument as the registration id on this receiver instance. It then logs the command,
 * argument, result and reason together.
 */
package com.torlarix.thirdpush.xiaomi;

import android.annotation.SuppressLint;
import android.content.Context;

import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;
import com.renritix.logdog.Logdog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MiPushMessageReceiver extends PushMessageReceiver {
    /**
     * Held per receiver instance and set only in onReceiveRegisterResult, so it stays null until a
     * successful register result reaches this object.
     */
    private String mRegId;
    private final String TAG = "MiPushHelper";

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        Logdog.i(TAG,getSimpleDate() + " onNotificationMessageClicked is called. " + message.toString());

    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        Logdog.i(TAG,getSimpleDate() + " onNotificationMessageArrived is called. " + message.toString());
    }

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        Logdog.i(TAG,getSimpleDate() + " onReceivePassThroughMessage is called. " + message.toString());
    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        Logdog.i(TAG,getSimpleDate() + " onReceiveRegisterResult is called. " + message.toString());
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // The first argument, or null when the list is null or empty, so the log line below can
        // print it either way.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0):null) ;

        if ("register".equals(command)) {
            // result code 0 means success
            if (message.getResultCode() == 0L) {
                mRegId = cmdArg1;
            }
        }

        Logdog.i(TAG,"cmd: " + command + " | arg: " + cmdArg1 + " | result: " + message.getResultCode() + " | reason: "  + message.getReason() );
        Logdog.i(TAG,"regId: " + mRegId);
    }

    /**
     * Get the current time
     * @return current time formatted as MM-dd hh:mm:ss
     */
    @SuppressLint("SimpleDateFormat")
    private static String getSimpleDate(){
        // hh is the 12-hour clock with no AM/PM marker, so 15:04:05 and 03:04:05 both print their
        // time as 03:04:05.
        SimpleDateFormat format = new SimpleDateFormat("MM-dd hh:mm:ss");
        return format.format(new Date());
    }
}
