// Stand-in for Umeng push (the push service is not rebuilt): what a click on a push of the custom
// kind runs; the app overrides it.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengNotificationClickHandler {
    public void dealWithCustomAction(Context context, UMessage msg) {
    }
}
