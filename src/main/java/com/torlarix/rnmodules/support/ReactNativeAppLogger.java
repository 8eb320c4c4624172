/*
 * A single shared logging delegate that routes React Native framework log calls to two sinks.
 * Info, warning and error calls go to Logdog, while verbose, debug, wtf and raw log calls go to
 * android.util.Log with the tag prefixed by an application tag. Variants that take a Throwable
 * append its stack trace to the message. The minimum level is stored here and exposed through
 * isLoggable, but the write methods do not check it themselves.
 */
package com.torlarix.rnmodules.support;

import android.util.Log;

import com.facebook.common.logging.LoggingDelegate;
import com.renritix.logdog.Logdog;

import java.io.PrintWriter;
import java.io.StringWriter;

public class ReactNativeAppLogger implements LoggingDelegate{

    public static final ReactNativeAppLogger sInstance = new ReactNativeAppLogger();

    /**
     * Prefix for tags sent to android.util.Log; setting it to null makes prefixTag pass caller
     * tags through unchanged.
     */
    private String mApplicationTag = "ReactNativeJS";

    private ReactNativeAppLogger(){}

    public static ReactNativeAppLogger getInstance() {
        return sInstance;
    }

    public void setApplicationTag(String applicationTag) {
        mApplicationTag = applicationTag;
    }

    private int mMinimumLoggingLevel = Log.WARN;

    @Override
    public void setMinimumLoggingLevel(int level) {
        mMinimumLoggingLevel = level;
    }

    @Override
    public int getMinimumLoggingLevel() {
        return mMinimumLoggingLevel;
    }

    @Override
    public boolean isLoggable(int level) {
        // Levels follow android.util.Log ordering, so with the default WARN, isLoggable(Log.ERROR)
        // is true and isLoggable(Log.DEBUG) is false.
        return mMinimumLoggingLevel <= level;
    }

    @Override
    public void v(String tag, String msg) {
        println(android.util.Log.VERBOSE, tag, msg);
    }

    @Override
    public void v(String tag, String msg, Throwable tr) {
        println(android.util.Log.VERBOSE, tag, msg, tr);
    }

    @Override
    public void d(String tag, String msg) {
        println(android.util.Log.DEBUG, tag, msg);
    }

    @Override
    public void d(String tag, String msg, Throwable tr) {
        println(android.util.Log.DEBUG, tag, msg, tr);
    }

    @Override
    public void i(String tag, String msg) {
        Logdog.i(tag, msg);
    }

    @Override
    public void i(String tag, String msg, Throwable tr) {
        Logdog.i(tag, getMsg(msg, tr));
    }

    @Override
    public void w(String tag, String msg) {
        Logdog.w(tag, msg);
    }

    @Override
    public void w(String tag, String msg, Throwable tr) {
        Logdog.w(tag, getMsg(msg, tr));
    }

    @Override
    public void e(String tag, String msg) {
        Logdog.e(tag, msg);
    }

    @Override
    public void e(String tag, String msg, Throwable tr) {
        Logdog.e(tag, getMsg(msg, tr));
    }

    @Override
    public void wtf(String tag, String msg) {
        // wtf is written at ERROR priority through Log.println, so it lands in logcat like any
        // other ERROR line.
        println(android.util.Log.ERROR, tag, msg);
    }

    @Override
    public void wtf(String tag, String msg, Throwable tr) {
        println(android.util.Log.ERROR, tag, msg, tr);
    }

    @Override
    public void log(int priority, String tag, String msg) {
        println(priority, tag, msg);
    }

    private void println(int level, String tag, String msg) {
        android.util.Log.println(level, prefixTag(tag), msg);
    }

    private void println(int level, String tag, String msg, Throwable tr) {
        android.util.Log.println(level, prefixTag(tag), getMsg(msg, tr));
    }

    private String prefixTag(String tag) {
        // With the default prefix, the tag "Bridge" becomes "ReactNativeJS:Bridge".
        return mApplicationTag != null ? mApplicationTag + ":" + tag : tag;
    }

    private static String getMsg(String msg, Throwable tr) {
        // A null Throwable yields the message plus a trailing line break, so "boom" becomes
        // "boom\n".
        return msg + "\n" + getStackTraceString(tr);
    }

    private static String getStackTraceString(Throwable tr) {
        if (tr == null) {
            return "";
        }

        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        tr.printStackTrace(pw);
        return sw.toString();
    }
}
