/*
 * Thin pass-throughs to android.util.Log for info and error lines, with tag and message unchanged.
 */
package com.renritix.photopicker.utils;

import android.util.Log;

public class LogUtil {

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }
}
