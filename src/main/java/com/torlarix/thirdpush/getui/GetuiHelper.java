/*
 * A thin static wrapper over the push SDK's PushManager singleton that starts it with a Context
 * and reads back the client id, logging both calls through Logdog.
 */
package com.torlarix.thirdpush.getui;

import android.content.Context;

import com.igexin.sdk.PushManager;
import com.renritix.logdog.Logdog;

public class GetuiHelper {

    private static final String TAG = "GetuiHelper";
    public static void init(Context context) {
        Logdog.i(TAG,"init" );
        PushManager.getInstance().initialize(context);
    }

    public static String getClientId(Context context) {
        String cid = PushManager.getInstance().getClientid(context);
        Logdog.i(TAG,"getClientId:" + cid);
        return  cid;
    }

}
